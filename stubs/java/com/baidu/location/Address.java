/* Stand-in for the Baidu Location SDK's Address: the located place's full address and city. */
package com.baidu.location;

public class Address {
    public final String address;
    public final String city;

    Address(String address, String city) {
        this.address = address;
        this.city = city;
    }
}

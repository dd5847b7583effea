/*
 * Groups payment enums: pay and withdrawal channels, and recharge amounts returned as strings.
 */
package com.solvilio.ant.config;

public class RechargeConfig {
	
	public enum PayType{
		Wechat,
		AliPay;
	}
	
	public enum WithdrawalType{
		Wechat,
		AliPay,
		Bank;
	}
	
	public enum Recharge{
		sum100(100),
		sum200(200),
		sum500(500),
		sum1000(1000),
		/**
		 * sumCustom starts at 0; setSum changes the one shared constant for every caller.
		 */
		sumCustom(0)
		;
		
		int sum;

		Recharge(int sum){
			this.sum = sum;
		}
		
		public String getSum() {
			return String.valueOf(sum);
		}

		public void setSum(int sum) {
			this.sum = sum;
		}

	}
	
}

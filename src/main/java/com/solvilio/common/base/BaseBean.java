/*
 * Serializable base for beans, so they can go in the Map that gotoActivity passes between pages.
 */
package com.solvilio.common.base;

import java.io.Serializable;

/**
 * 实体类基类，可序列化以便在页面间传递
 */
public class BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
}

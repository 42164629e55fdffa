/*
 * Empty Serializable base class, so any bean extending it is a Serializable value.
 */
package com.orange.base.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
}

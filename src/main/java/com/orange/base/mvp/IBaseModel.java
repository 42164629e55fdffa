/*
 * Empty marker interface for model types; it declares no methods.
 */
package com.orange.base.mvp;

public interface IBaseModel {
}

/*
 * Abstract root of the SDK's entity classes; it carries no fields and no behaviour of its own.
 */
package com.pelvobex.android.sdk.entity;

/**
 * 数据实体基类
 * 
 */
public abstract class BaseEntity {

	public BaseEntity() {
	}
}

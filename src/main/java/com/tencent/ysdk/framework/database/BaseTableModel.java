package com.tencent.ysdk.framework.database;

/**
 * Base of the classes that keep one kind of record in an SDK database through static methods.
 */
public abstract class BaseTableModel {
}

/*
 * Stores and reloads lists of Serializable report objects in report_cgi, grouped by a type string.
 * saveList replaces a type's rows: it deletes them, then writes up to 20 items as Java-serialized
 * blobs in one transaction. loadList queries that type's rows and deserializes each one, skipping
 * any that fail. Each method is static synchronized, so these calls run one at a time within this
 * class. Failures are logged and not thrown.
 */
package com.tencent.ysdk.module.report.impl.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.tencent.ysdk.framework.database.BaseTableModel;
import com.tencent.ysdk.libware.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportDbHelper extends BaseTableModel {
	
	/** 键列 */
	protected final static String[] keyColumns = { "key" };
	
	
	/**
	 * A null or empty type does nothing, and database errors are only logged.
	 */
	public static synchronized void deleteByType(String type)
    {
        if(TextUtils.isEmpty(type)){
        	return;
        }
        
        try {
        	ReportDatabase.getInstance().delete("report_cgi", "type = ?", new String[]{ type });
        } catch(Exception e) {
            LogUtil.e("YSDK_ReportTableModel", e);
            return;
        }
        
    }
	
	  /**
	   * The list must not be null, because size() is called before any other check.
	   */
	  public static synchronized void saveList(String type, List list)
	    {
	        int listSize = list.size();
	        if(listSize == 0) {
	        	return;
	        }
	        
	        // At most 20 items are written. For example, 35 items give a limit of 20, and a null
	        // among those first 20 still counts, so fewer rows are stored.
	        int limit = (listSize > 20) ? 20 : listSize;
	        
	        if(TextUtils.isEmpty(type)){
	        	return;
	        }
	        
	        // The old rows are removed before the transaction begins, so a rollback of the inserts
	        // does not bring them back.
	        deleteByType(type);
	        
	        ReportDatabase.getInstance().getWritableDatabase().beginTransaction();
	        
			try {
				ContentValues values = new ContentValues();
				
				for(int i = 0; i < limit; i++) {
					
					// An item that is not Serializable throws here and is caught outside the loop.
					// The transaction is then never marked successful, so none of this call's rows
					// are kept.
					Serializable object = (Serializable) list.get(i);
					if(object == null) {
						continue;
					}
					
					values.put("type", type);
					
					ByteArrayOutputStream baos = new ByteArrayOutputStream(512);
					ObjectOutputStream oos = null;
					
					try {
						
						oos = new ObjectOutputStream(baos);
						oos.writeObject(object);
						
					} catch(IOException e) {
						// 序列化失败时仍写入已得到的字节
					} finally {
						try {
							if(oos != null) {
								oos.close();
							}
							baos.close();
						} catch(IOException e) {
							// 关闭失败可忽略
						}
					}
					
					byte bytes[] = baos.toByteArray();
					
					values.put("blob", bytes);
					
					ReportDatabase.getInstance().insert("report_cgi", null, values);
					// The same ContentValues is reused across items, so clearing it stops the next
					// row from inheriting a blob. The key column is never set.
					values.clear();
				}
				
				// This is reached only if every item went through without an exception; otherwise
				// endTransaction rolls back.
				ReportDatabase.getInstance().getWritableDatabase().setTransactionSuccessful();
				
			} catch(Exception e) {
	            LogUtil.e("YSDK_ReportTableModel", e);
			}finally{
				ReportDatabase.getInstance().getWritableDatabase().endTransaction();
			}
	        
	    }
	  
	  public static synchronized List loadList(String type)
	    {
		   // The returned list is empty when the type is empty, no rows match, or the query fails.
		   List list = Collections.synchronizedList(new ArrayList());
	        if(TextUtils.isEmpty(type))
	            return list;
	        Cursor cursor = null;
	        int i = 0;
	        
			try {
				cursor = ReportDatabase.getInstance().query("report_cgi", null, "type = ?", new String[] { type }, null, null, null, null);
				if(cursor != null && cursor.getCount() > 0) { // 有记录
					// Because i == 0 short-circuits, the first pass reads the row chosen by
					// moveToFirst. For 3 rows, i=0 reads row 1, i=1 and i=2 advance to rows 2 and
					// 3, and at i=3 moveToNext returns false.
					for(cursor.moveToFirst(); i == 0 || cursor.moveToNext(); ++i) {
						byte[] blob = cursor.getBlob(cursor.getColumnIndex("blob"));
						ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(blob);
						
						ObjectInputStream objectInputStream = null;
						Serializable object = null;
						
						try {
							objectInputStream = new ObjectInputStream(byteArrayInputStream);
							object = (Serializable) objectInputStream.readObject();
							
						} catch(Exception e) {
							// 无法反序列化的记录跳过
						} finally {
							
							if(objectInputStream != null) {
								try {
									objectInputStream.close();
								} catch(IOException e) {
									// 关闭失败可忽略
								}
							}
							
							try {
								byteArrayInputStream.close();
							} catch(IOException e) {
								// 关闭失败可忽略
							}
						}
							
						// Only rows that decoded successfully are added, so the list can be
						// shorter than the row count.
						if(object != null)
						    list.add(object);
						
					}
				}
			} catch(Exception e) {
	            LogUtil.e("YSDK_ReportTableModel", e);
			} finally {
				
				if (cursor != null) {
					cursor.close();
				}
			}
			
	        
	        return list;
	        
	    }

}

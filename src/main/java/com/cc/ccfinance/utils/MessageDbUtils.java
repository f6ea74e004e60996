/*
 * Stores message-box entries in a local xUtils database and keeps an unread count in the "message"
 * shared preferences file. Each database method catches DbException, prints it, and reports
 * failure by returning false or null instead of throwing. saveUnique looks for a message with the
 * same title, content and date. If one exists it sets that message's state to "1"; otherwise it
 * inserts the new message. The unread counter is separate from the table and changes only through
 * the increment, decrement and reset calls.
 */
package com.cc.ccfinance.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cc.ccfinance.entity.MessageBean;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * 消息盒子，消息的本地存储
 * 
 * 
 */
public class MessageDbUtils {

    /**
     * Key of the unread counter inside the PREF_NAME file.
     */
    private static final String PREF_KEY_UNREAD = "UNREAD_MESSAGE_NUMBER";

    private static final String PREF_NAME = "message";

    /** 查询所有消息 */
    public static List<MessageBean> loadMessages(DbUtils db) {
        List<MessageBean> messages = null;
        try {
            // orderBy("id", true) sorts by id descending, newest insert first. On DbException null
            // is returned, so callers must handle null.
            messages = db.findAll(
                    Selector.from(MessageBean.class).orderBy("id", true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return messages;
    }


    /**
     * 存储消息
     */
    public static boolean saveMessage(DbUtils db, String title,
            String content, String date) {
        // Only title, content and date are set here.
        MessageBean bean = new MessageBean();
        bean.setTitle(title);
        bean.setContent(content);
        bean.setDate(date);
        boolean isInsert = false;
        try {
        	// isInsert stays false if save throws, so true means the row was written.
        	db.save(bean);
            isInsert = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return isInsert;
    }

    /**
     * 插入消息
     */
    public static boolean insertMessage(DbUtils db, MessageBean messageBean) {
        boolean isInsert = false;
        try {
        	db.save(messageBean);
            isInsert = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return isInsert;
    }

    /**
     * 存储唯一的消息
     */
    public static void saveUnique(DbUtils db, MessageBean messageBean) {
        List<MessageBean> messageBeans = null;
        try {
            // Title, content and date must all match. If the query fails the list stays null and
            // the message is inserted as new.
            messageBeans = db.findAll(
                    Selector.from(MessageBean.class)
                    .where("title", "=", messageBean.getTitle())
                    .and("content", "=", messageBean.getContent())
                    .and("date", "=", messageBean.getDate())
                    .orderBy("id", true));
        } catch (DbException e) {
            e.printStackTrace();
        }
        // 判断消息是否存在
        if (messageBeans != null && messageBeans.size() != 0) {
            // With descending id order this is the most recent match; any other duplicates are
            // left untouched.
            MessageBean message = messageBeans.get(0);
            // Only the stored row's state is written; the passed-in bean itself is not saved when
            // a match exists.
            message.setState("1");
            updateState(db, message);
        } else {
            insertMessage(db, messageBean);
        }

    }

    /**
     * 抛棄消息表
     */
    public static boolean dropMessageTable(DbUtils db) {
        boolean hasDrop = false;
        try {
        	// Removes the whole table, with every stored message.
        	db.dropTable(MessageBean.class);
            hasDrop = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return hasDrop;
    }

    /** 存儲多條消息 */
    public static boolean saveAll(DbUtils db, List<MessageBean> messages) {
        boolean isSave = false;
        try {
        	db.saveAll(messages);
            isSave = true;
        } catch (DbException e) {
            e.printStackTrace();
        }

        return isSave;
    }

    /** 根據id更新多條狀態 */
    public static boolean updateAllStates(DbUtils db, List<MessageBean> messages) {
        boolean isSave = true;
        try {
        	// Writes just the state column of each bean, matched by id, so the beans must carry
        	// ids loaded from the table.
        	db.updateAll(messages, new String[] { "state" });
        } catch (DbException e) {
            e.printStackTrace();
            isSave = false;
        }

        return isSave;
    }

    /** 根據id更新狀態 */
    public static boolean updateState(DbUtils db, MessageBean message) {
        boolean isSave = true;
        try {
        	db.update(message, "state");
        } catch (DbException e) {
            e.printStackTrace();
            isSave = false;
        }

        return isSave;
    }

    /** 刪除多條消息 */
    public static boolean deleteMessages(DbUtils db, List<MessageBean> messages) {
        boolean isDelete = false;
        try {
        	db.deleteAll(messages);
            isDelete = true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return isDelete;
    }

    /**
     * Increase the number of unread SharedPreferences
     * 
     * */
    public static void incrementUnreadCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        int number = sp.getInt(PREF_KEY_UNREAD, 0);
        // commit() writes synchronously before returning.
        sp.edit().putInt(PREF_KEY_UNREAD, ++number).commit();
    }

    /**
     * Reduce the number of unread SharedPreferences
     * 
     * */
    public static void decrementUnreadCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        int number = sp.getInt(PREF_KEY_UNREAD, 0);
        // There is no lower bound: decrementing from 0 stores -1.
        sp.edit().putInt(PREF_KEY_UNREAD, --number).commit();
    }

    /**
     * Gets the unread number
     * 
     * */
    public static int getUnreadCount(Context context){
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        // Returns 0 when no count has been stored yet.
        int number = sp.getInt(PREF_KEY_UNREAD, 0);
        return number;
    }
    
    /**
     * reset the unread number
     * 
     * */
    public static void resetUnreadCount(Context context){
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        // Sets the counter to 0 without touching the stored messages.
        sp.edit().putInt(PREF_KEY_UNREAD, 0).commit();
    }
}

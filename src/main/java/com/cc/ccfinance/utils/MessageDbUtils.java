package com.cc.ccfinance.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cc.ccfinance.entity.MessageBean;

import java.util.List;

/**
 * 消息盒子，消息的本地存储
 * 
 * 
 */
public class MessageDbUtils {

    /**
     * Unread count lives in the "message" prefs file under this key. All four counter methods
     * below use the same pair.
     */
    private static final String PREF_KEY_UNREAD = "UNREAD_MESSAGE_NUMBER";

    private static final String PREF_NAME = "message";

    /** 查询所有消息 */
    public static List<MessageBean> loadMessages(com.b.a.b_2 db) {
        List<MessageBean> messages = null;
        try {
            messages = db.b(
                    com.b.a.c.c.f.a(MessageBean.class).a("id", true));
        } catch (com.b.a.d.b_2 e) {
            e.printStackTrace();
        }
        return messages;
    }


    /**
     * 存储消息
     */
    public static boolean saveMessage(com.b.a.b_2 db, String title,
            String content, String date) {
        MessageBean bean = new MessageBean();
        bean.setTitle(title);
        bean.setContent(content);
        bean.setDate(date);
        boolean isInsert = false;
        try {
        	db.c(bean);
            isInsert = true;
        } catch (com.b.a.d.b_2 e) {
            e.printStackTrace();
        }
        return isInsert;
    }

    /**
     * 插入消息
     */
    public static boolean insertMessage(com.b.a.b_2 db, MessageBean messageBean) {
        boolean isInsert = false;
        try {
        	db.c(messageBean);
            isInsert = true;
        } catch (com.b.a.d.b_2 e) {
            e.printStackTrace();
        }
        return isInsert;
    }

    /**
     * 存储唯一的消息
     */
    public static void saveUnique(com.b.a.b_2 db, MessageBean messageBean) {
        List<MessageBean> messageBeans = null;
        try {
            messageBeans = db.b(
                    com.b.a.c.c.f.a(MessageBean.class)
                    .a("title", "=", messageBean.getTitle())
                    .a("content", "=", messageBean.getContent())
                    .a("date", "=", messageBean.getDate())
                    .a("id", true));
        } catch (com.b.a.d.b_2 e) {
            e.printStackTrace();
        }
        // 判断消息是否存在
        if (messageBeans != null && messageBeans.size() != 0) {
            MessageBean message = messageBeans.get(0);
            message.setState("1");
            updateState(db, message);
        } else {
            insertMessage(db, messageBean);
        }

    }

    /**
     * 抛棄消息表
     */
    public static boolean dropMessageTable(com.b.a.b_2 db) {
        boolean hasDrop = false;
        try {
        	db.a(MessageBean.class);
            hasDrop = true;
        } catch (com.b.a.d.b_2 e) {
            e.printStackTrace();
        }
        return hasDrop;
    }

    /** 存儲多條消息 */
    public static boolean saveAll(com.b.a.b_2 db, List<MessageBean> messages) {
        boolean isSave = false;
        try {
        	db.e(messages);
            isSave = true;
        } catch (com.b.a.d.b_2 e) {
            e.printStackTrace();
        }

        return isSave;
    }

    /** 根據id更新多條狀態 */
    public static boolean updateAllStates(com.b.a.b_2 db, List<MessageBean> messages) {
        // Starts true and becomes false only on an exception. Only the "state" column is written,
        // and other fields in the beans are not saved.
        boolean isSave = true;
        try {
        	db.a(messages, new String[] { "state" });
        } catch (com.b.a.d.b_2 e) {
            e.printStackTrace();
            isSave = false;
        }

        return isSave;
    }

    /** 根據id更新狀態 */
    public static boolean updateState(com.b.a.b_2 db, MessageBean message) {
        boolean isSave = true;
        try {
        	db.a(message, "state");
        } catch (com.b.a.d.b_2 e) {
            e.printStackTrace();
            isSave = false;
        }

        return isSave;
    }

    /**
     * Increase the number of unread SharedPreferences
     * 
     * */
    public static void incrementUnreadCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        int number = sp.getInt(PREF_KEY_UNREAD, 0);
        // Read and write are separate steps, so two concurrent calls can both read 3 and both
        // store 4. Pre-increment stores the new value.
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
        // There is no floor, so from 0 this stores -1.
        sp.edit().putInt(PREF_KEY_UNREAD, --number).commit();
    }

    /**
     * Gets the unread number
     * 
     * */
    public static int getUnreadCount(Context context){
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        // Reads 0 when the counter was never written.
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
        sp.edit().putInt(PREF_KEY_UNREAD, 0).commit();
    }
}

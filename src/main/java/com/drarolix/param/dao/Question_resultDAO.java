/*
 * Stores Question_result records, each an id and a question text, in the question_result table,
 * which its constructor does not create. Unlike the sibling DAOs, no SQL call here is wrapped in
 * try/catch, so SQL errors reach the caller as exceptions. Writes bind their values through
 * execSQL, and lookups map cursor rows onto Question_result. AddList replaces each item by
 * deleting its id and inserting it again.
 */
package com.drarolix.param.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drarolix.db.DBHelper;
import com.drarolix.param.model.Question_result;

import java.util.ArrayList;
import java.util.List;

public class Question_resultDAO {
    /**
     * Handle source for every method.
     */
    private DBHelper mhelper;

    public Question_resultDAO(Context context) {
        mhelper = new DBHelper(context);
    }

    /**
     * 添加
     * 
     * @param question_result
     */
    public void add(Question_result question_result) {
        SQLiteDatabase db = mhelper.getWritableDatabase();

        // Writes id and question exactly as given; any SQL error goes to the caller.
        String sql = "Insert into question_result(id,question) values(?,?)";
        db.execSQL(
                sql,
                new Object[] { question_result.getId(),
                        question_result.getQuestion() });
        db.close();
    }

    /**
     * 删除
     * 
     * @param id
     */
    public void delete(Object... id) {
        // Empty calls are skipped, so deleteCharAt never sees an empty builder.
        if (id.length > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < id.length; i++) {
                sb.append("?").append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            SQLiteDatabase database = mhelper.getWritableDatabase();
            // One placeholder per id, e.g. two ids give "in (?,?)".
            String sql = "delete from question_result where id in (" + sb + ")";
            database.execSQL(sql, id);
        }
    }

    /**
     * 删除数据表全部数据
     */
    public void delelteall() {
        SQLiteDatabase database = mhelper.getWritableDatabase();
        String sql = "delete from question_result";
        // Deletes every row; the table itself stays.
        database.execSQL(sql);
    }

    /**
     * 更新
     * 
     * @param question_result
     */
    public void update(Question_result question_result) {
        SQLiteDatabase db = mhelper.getWritableDatabase();

        // Rewrites question for the row with this id; no match means no change.
        String sql = "update question_result set question=? where id=?";
        db.execSQL(sql,
                new Object[] { question_result.getQuestion(),
                        question_result.getId() });
    }

    /**
     * 根据id查找返回Question_result类
     * 
     * @param id
     * @return
     */
    public Question_result Question_resultfind(int id) {
        Question_result question_result = null;
        SQLiteDatabase db = mhelper.getWritableDatabase();
        String sql = "select id,question from question_result where id=?";
        Cursor cursor = db
                .rawQuery(sql, new String[] { String.valueOf(id) });
        // Takes the first row with the id, leaving null when none matches.
        if (cursor.moveToNext()) {
            question_result = new Question_result();
            question_result.setId(cursor.getInt(cursor
                    .getColumnIndex("id")));
            question_result.setQuestion(cursor.getString(cursor
                    .getColumnIndex("question")));
        }

        return question_result;
    }

    /**
     * 查询
     * 
     * @param sql
     * @return 返回List<Question_result>类型
     */
    public List<Question_result> Question_resultQuery(String sql) {
        // The SQL must select id and question.
        List<Question_result> question_resultlist = new ArrayList<Question_result>();
        // Runs the caller's SQL with no bound arguments.
        Cursor cursor = mhelper.getReadableDatabase().rawQuery(
                sql, null);

        while (cursor.moveToNext()) {
            Question_result question_result = new Question_result();
            // A column absent from the result gives index -1, and this getter then throws.
            question_result.setId(cursor.getInt(cursor.getColumnIndex("id")));
            question_result.setQuestion(cursor.getString(cursor
                    .getColumnIndex("question")));
            question_resultlist.add(question_result);
        }

        cursor.close();
        return question_resultlist;
    }

    public void AddList(List<Question_result> list) {
        // Per item, delete then insert, so existing ids are replaced and the last of any duplicate
        // ids wins.
        for (int i = 0; i < list.size(); i++) {
            Question_result question_result = list.get(i);
            this.delete(question_result.getId());
            this.add(question_result);
        }
    }
}

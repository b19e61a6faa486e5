/*
 * Base class for table access over a SQLiteOpenHelper whose insert, delete and select methods do
 * nothing or return -1 or null until a subclass overrides them. Each OnThread variant starts a new
 * thread per call and runs the overridable method there, keeping that work off the caller's
 * thread. Insert and delete callbacks are invoked on that new thread; selectAllOnThread hands the
 * list from runThread to the callback in runMain.
 */
package com.valnedor.liblibrary.db.sql;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valnedor.liblibrary.run.RunnableAsync;
import com.valnedor.liblibrary.run.RunnableCallback;

import java.util.List;

/**
 * 对于数据的基本操作
 */

public class Sql<D> {
    private SQLiteOpenHelper sql;

    public Sql(SQLiteOpenHelper sql){
        this.sql = sql;
    }

    protected SQLiteDatabase getWritableDatabase(){
        return sql.getWritableDatabase();
    }

    protected SQLiteDatabase getReadableDatabase(){
        return sql.getReadableDatabase();
    }

    public long insert(D d){
        return -1;
    }

    public void insert(List<D> d){

    }

    public final void insertOnThread(final List<D> d){
        insertOnThread(d, null);
    }

    public final void insertOnThread(final List<D> d, final InsertCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                insert(d);
                // The callback runs on the worker thread after insert returns, not on the caller's
                // thread; a null callback means no notice is given.
                if(callback != null)
                    callback.insertFinish();
            }
        }).start();
    }

    public void delete(D d){

    }

    public void delete(List<D> d){

    }

    public final void deleteOnThread(List<D> d){
        deleteOnThread(d, null);
    }

    public final void deleteOnThread(final List<D> d, final DeleteCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                delete(d);
                if(callback != null)
                    callback.deleteFinish();
            }
        }).start();
    }

    public void deleteAll(){

    }

    public void select(D d){

    }

    /**
     * Without an override, selectAllOnThread passes this null to its callback.
     */
    public List<D> selectAll(){
        return null;
    }

    /**
     * 异步查询所有
     */
    public final void selectAllOnThread(final SelectAllCallback<D> callback){
        new Thread(new RunnableAsync(new RunnableCallback<List<D>>() {
            @Override
            public List<D> runThread() {
                return selectAll();
            }

            @Override
            public void runMain(List<D> data) {
                if(callback != null){
                    callback.selectFinish(data);
                }
            }
        })).start();
    }

    public interface InsertCallback{
        void insertFinish();
    }

    public interface DeleteCallback{
        void deleteFinish();
    }

    public interface SelectAllCallback<D>{
        void selectFinish(List<D> ds);
    }
}

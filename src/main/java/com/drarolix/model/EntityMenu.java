/*
 * Plain mutable holder for one menu entry, pairing a Class object, a description, a layout id and
 * a TabHost.TabSpec; each getter returns what its setter stored, and null or 0 before any set.
 */
package com.drarolix.model;

import android.widget.TabHost;

public class EntityMenu
    {
        /**
         * Any class can be stored, as the wildcard type puts no bound on it.
         */
        private Class<?> _cls;

        private String _desc;

        private int _layoutid;

        /**
         * Holds the TabSpec object itself, so changes made to it elsewhere show through the
         * getter.
         */
        private TabHost.TabSpec _tabspec;

        /**
         * 获取 _cls
         */
        public Class<?> get_cls()
        {
            return _cls;
        }

        /**
         * 设置 _cls
         */
        public void set_cls(Class<?> _cls)
        {
            this._cls = _cls;
        }

        /**
         * 获取 _desc
         */
        public String get_desc()
        {
            return _desc;
        }

        /**
         * 设置 _desc
         */
        public void set_desc(String _desc)
        {
            this._desc = _desc;
        }

        /**
         * 获取 _layoutid
         */
        public int get_layoutid()
        {
            return _layoutid;
        }

        /**
         * 设置 _layoutid
         */
        public void set_layoutid(int _layoutid)
        {
            this._layoutid = _layoutid;
        }

        /**
         * 获取 _tabspec
         */
        public TabHost.TabSpec get_tabspec()
        {
            return _tabspec;
        }

        /**
         * 设置 _tabspec
         */
        public void set_tabspec(TabHost.TabSpec _tabspec)
        {
            this._tabspec = _tabspec;
        }

    }

// Stand-in for the Xiaomi-renamed greenDAO exception: greenDAO's DaoException.
package com.xiaomi.greendao;

public class DaoException extends org.greenrobot.greendao.DaoException {
    public DaoException(String message) {
        super(message);
    }
}

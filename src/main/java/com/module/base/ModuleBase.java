package com.module.base;

import android.app.Application;
import android.content.Context;

/** A module of the app, started by the Application in priority order (lowest first). */
public abstract class ModuleBase {

    public abstract void attachContext(Application application, Context context);

    public abstract void initialize(Application application);

    public abstract int getPriority();
}

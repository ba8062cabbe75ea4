package com.plugin.registry;

public class ClassRegistry {
    public Class[] clzz=new Class[]{
            com.torvelia.AppInitializer.class,
            com.torletor.share.SocialServiceImpl.class,
    };
}

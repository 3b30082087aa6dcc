package com.weibo.saturn.framework.common.storage.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

public class ClassLoaderObjectInputStream extends ObjectInputStream {

    private ClassLoader classLoader;

    public ClassLoaderObjectInputStream(InputStream in, ClassLoader classLoader)
            throws IOException {
        super(in);
        this.classLoader = classLoader;
    }

    @Override
    protected Class<?> resolveClass(ObjectStreamClass desc)
            throws IOException, ClassNotFoundException {
        Class<?> c;
        if (classLoader != null) {
            String name = desc.getName();
            c = Class.forName(name, false, classLoader);
        } else {
            c = super.resolveClass(desc);
        }
        return c;
    }
}

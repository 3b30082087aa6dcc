/*
 * Deserializes objects through a caller-chosen class loader and rejects, before loading, any class
 * whose name falls outside an allowlist. readObject calls resolveClass for every class descriptor
 * in the stream, so the check also covers nested field types and array element types.
 */
package com.weibo.saturn.framework.common.storage.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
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
        if (!isStoredType(desc.getName())) {
            throw new InvalidClassException(desc.getName(), "not a stored type");
        }
        Class<?> c;
        if (classLoader != null) {
            String name = desc.getName();
            // Passing false loads the class without running its static initializers.
            c = Class.forName(name, false, classLoader);
        } else {
            c = super.resolveClass(desc);
        }
        return c;
    }

    /** The app's own classes, the JDK's value types and collections, and arrays of these: what the app stores. */
    private static boolean isStoredType(String name) {
        // Strips array brackets and the object-type wrapper. Example: "[[Ljava.lang.String;"
        // becomes "java.lang.String", and "[I" becomes "I", which the primitive pattern accepts.
        String element = name.replaceFirst("^\\[+L?", "").replaceFirst(";$", "");
        return element.matches("[ZBCSIJFD]") || element.startsWith("com.weibo.saturn.") || element.startsWith("com.syrenor.saturn.")
                || element.matches("java\\.lang\\.(String|Boolean|Byte|Character|Short|Integer|Long|Float|Double|Number|Enum)")
                || element.matches("java\\.util\\.(ArrayList|LinkedList|HashMap|LinkedHashMap|HashSet|LinkedHashSet|Date)");
    }
}

/*
 * Makes a deep copy of a Serializable bean. It writes the object into an in-memory byte stream and
 * reads it back as a new object graph.
 */
package com.bm.zlzq.newversion.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 通过序列化深拷贝一个 bean
 */
public class BeanCloneUtil {

    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T cloneTo(T src) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            // The whole object graph is written, so every object reachable from src must be
            // Serializable.
            out.writeObject(src);
            out.close();
            // Reading back creates new objects, so changing the copy or its nested beans never
            // touches src.
            return (T) new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray())).readObject();
        } catch (Exception e) {
            // Any failure, such as a field that cannot be serialized, becomes an unchecked
            // exception whose message includes src.toString().
            throw new IllegalStateException("无法拷贝 " + src, e);
        }
    }
}

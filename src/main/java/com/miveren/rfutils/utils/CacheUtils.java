/*
 * Stores strings, Serializable objects and bitmaps as raw bytes on disk, one directory per cache
 * name under the app cache directory and one file per key. Each put turns its value into bytes and
 * hands them to write, and each getter reads bytes through read and decodes them, so a key must be
 * read with the same kind of getter it was written with. Instances are shared per name through
 * getInstance, and file access goes through synchronized methods on that instance.
 */
package com.miveren.rfutils.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * 磁盘缓存：每个缓存名一个目录（应用缓存目录下），每个 key 一个文件
 */
public final class CacheUtils {

    private static final String DEFAULT_NAME = "cacheUtils";
    private static final Map<String, CacheUtils> CACHE_MAP = new HashMap<>();

    private final File cacheDir;

    private CacheUtils(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static CacheUtils getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    /**
     * The directory is only named here; write creates it on the first store.
     */
    public static synchronized CacheUtils getInstance(String cacheName) {
        CacheUtils cache = CACHE_MAP.get(cacheName);
        if (cache == null) {
            cache = new CacheUtils(new File(Utils.getContext().getCacheDir(), cacheName));
            CACHE_MAP.put(cacheName, cache);
        }
        return cache;
    }

    public void put(String key, String value) {
        // A null string deletes the entry rather than storing an empty file.
        write(key, value == null ? null : value.getBytes(StandardCharsets.UTF_8));
    }

    public void put(String key, Serializable value) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ObjectOutputStream oos = new ObjectOutputStream(bos)) {
            oos.writeObject(value);
        } catch (IOException e) {
            LogUtils.e(e);
            // On a serialization failure any older value for the key is removed, so a later read
            // doesn't return stale data.
            remove(key);
            return;
        }
        write(key, bos.toByteArray());
    }

    public void put(String key, Bitmap value) {
        if (value == null) {
            remove(key);
            return;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        value.compress(Bitmap.CompressFormat.PNG, 100, bos);
        write(key, bos.toByteArray());
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        byte[] bytes = read(key);
        // The default is returned only when there is no file or reading fails; a stored empty
        // string comes back as "".
        return bytes == null ? defaultValue : new String(bytes, StandardCharsets.UTF_8);
    }

    public Object getSerializable(String key) {
        byte[] bytes = read(key);
        if (bytes == null) return null;
        try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            // Returns Object, so the caller casts; an unknown class or corrupt bytes are logged
            // and give null.
            return ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            LogUtils.e(e);
            return null;
        }
    }

    public Bitmap getBitmap(String key) {
        byte[] bytes = read(key);
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public synchronized boolean remove(String key) {
        File file = file(key);
        // True if the file was already absent, false only when deleting an existing file fails.
        return !file.exists() || file.delete();
    }

    public synchronized boolean clear() {
        File[] files = cacheDir.listFiles();
        boolean ok = true;
        if (files != null) {
            for (File file : files) {
                // A failed delete makes the result false, but the loop keeps deleting the rest;
                // the directory itself stays.
                ok &= file.delete();
            }
        }
        return ok;
    }

    private File file(String key) {
        // The file name is the key's String.hashCode in decimal, e.g. key "a" becomes file 97 and
        // "ab" becomes 3105; a null key throws NullPointerException here.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    private synchronized void write(String key, byte[] bytes) {
        if (bytes == null) {
            remove(key);
            return;
        }
        // If the directory is missing and can't be created, the value is dropped without logging.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) return;
        try (FileOutputStream fos = new FileOutputStream(file(key))) {
            fos.write(bytes);
        } catch (IOException e) {
            LogUtils.e(e);
        }
    }

    private synchronized byte[] read(String key) {
        File file = file(key);
        if (!file.exists()) return null;
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            LogUtils.e(e);
            return null;
        }
    }
}

/*
 * Dispatches commands by name to annotated plugin methods. registerPlugin builds one instance per
 * plugin class, passing mHandler to its constructor, and records each public method carrying
 * RuixinMenuPluginAnnotation under its bare method name. execute later looks that name up and runs
 * the method on a single background thread. Plugins must be registered before execute is called,
 * since an unknown name is only logged.
 */
package com.miveren.qixin.module.interactive.command;

import android.content.Context;

import com.miveren.qixin.module.interactive.bean.RuixinCommandBean;
import com.miveren.qixin.module.interactive.bean.RuixinInteractiveBean;
import com.miveren.qixin.ui.handler.RXCommandHandler;
import com.miveren.qixin.ui.handler.RXMenuHandler;
import com.miveren.rfutils.utils.LogUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 菜单指令管理：注册指令插件，按互动指令的 interactiveName 调用插件中同名的指令方法
 */
public class RXCommandManager {

    private static final String TAG = RXCommandManager.class.getSimpleName();

    // 指令名到带RuixinMenuPluginAnnotation注解的插件方法的映射
    private final Map<String, Method> METHOD_MAP = new HashMap<>();
    // 指令名到执行它的插件对象
    private final Map<String, RXCommandPlugin> PLUGIN_MAP = new HashMap<>();
    // 每个插件只加载一次
    private final Map<Class<? extends RXCommandPlugin>, RXCommandPlugin> LOADED_CLASS = new HashMap<>();
    // 指令按到达顺序在后台执行，空闲时后台线程自动退出
    private final ExecutorService executor = newSerialExecutor();

    private Context mContext;
    private RXMenuHandler mHandler;

    public RXCommandManager(Context context, RXMenuHandler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    /**
     * One core thread, an unbounded queue and core timeout enabled: commands run one after another
     * in submission order, and the thread stops after 60 seconds idle and is recreated on the next
     * submit.
     */
    private static ExecutorService newSerialExecutor() {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    public void registerPlugin(Class<? extends RXCommandPlugin> clazz) {
        if (clazz == null || LOADED_CLASS.containsKey(clazz)) {
            return;
        }
        try {
            // The plugin needs a public constructor taking an RXCommandHandler; if lookup or
            // construction throws, the exception is logged and the class stays unmarked, so a
            // later call tries again.
            RXCommandPlugin plugin = clazz.getConstructor(RXCommandHandler.class).newInstance(mHandler);
            LOADED_CLASS.put(clazz, plugin);
            for (Method method : clazz.getMethods()) {
                if (method.getAnnotation(RuixinMenuPluginAnnotation.class) != null) {
                    // Keys are bare method names, so a same-named command in a later plugin
                    // replaces the earlier method and plugin; getMethods also returns inherited
                    // public methods.
                    METHOD_MAP.put(method.getName(), method);
                    PLUGIN_MAP.put(method.getName(), plugin);
                }
            }
        } catch (Exception e) {
            LogUtils.eTag(TAG, "构建Plugin对象错误", e);
        }
    }

    /**
     * 执行一条互动指令，指令名没有对应的方法时只记录日志
     */
    public void execute(RuixinInteractiveBean bean) {
        if (bean == null) {
            return;
        }
        final String name = bean.getInteractiveName();
        final Method method = name == null ? null : METHOD_MAP.get(name);
        if (method == null) {
            LogUtils.eTag(TAG, "can't find command : " + name);
            return;
        }
        final RXCommandPlugin plugin = PLUGIN_MAP.get(name);
        final RuixinCommandBean command = new RuixinCommandBean(name, bean);
        executor.execute(() -> {
            try {
                // Runs on the executor thread with the single RuixinCommandBean as argument; any
                // reflection or command failure is only logged under the command name.
                method.invoke(plugin, command);
            } catch (Exception e) {
                LogUtils.eTag(TAG, name, e);
            }
        });
    }
}

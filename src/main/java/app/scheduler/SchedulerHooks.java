/*
 * Routes scheduler creation and use through two optional static handlers. initScheduler calls the
 * supplied Callable itself when no init handler is set, and otherwise gives the Callable to that
 * handler. wrapScheduler returns its argument unless a schedule handler is set. Any throwable
 * raised along the way is rethrown as whatever b_2.a returns.
 */
package app.scheduler;

import cn.m_2;

import gn.b_2;

import hn.h_2;

import java.util.concurrent.Callable;

/** Lets optional handlers replace the schedulers that are created or used. */
public abstract class SchedulerHooks {

    private static volatile h_2 scheduleHandler;

    private static volatile h_2 initHandler;

    static Object applyHandler(h_2 function, Object value) {
        try {
            return function.apply(value);
        } catch(Throwable throwable) {
            throw b_2.a(throwable);
        }
    }

    /**
     * The handler gets the Callable itself, not its result; a null return becomes a
     * NullPointerException.
     */
    static m_2 scheduleCallable(h_2 f, Callable<m_2> s) {
        m_2 result = (m_2) applyHandler(f, s);
        if (result == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return result;
    }

    static m_2 invokeCallable(Callable<m_2> s) {
        try {
            m_2 result = s.call();
            // This throw sits inside the try, so it also goes through b_2.a.
            if (result == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return result;
        } catch (Throwable throwable) {
            throw b_2.a(throwable);
        }
    }

    public static m_2 initScheduler(Callable<m_2> s) {
        if (s == null) {
            throw new NullPointerException("scheduler == null");
        }
        // The local copy keeps the null check and the call on the same handler.
        h_2 initHandler = SchedulerHooks.initHandler;
        if (initHandler == null) {
            return invokeCallable(s);
        }
        return scheduleCallable(initHandler, s);
    }

    public static m_2 wrapScheduler(m_2 scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        h_2 scheduleHandler = SchedulerHooks.scheduleHandler;
        if (scheduleHandler == null) {
            return scheduler;
        }
        return (m_2) applyHandler(scheduleHandler, scheduler);
    }
}

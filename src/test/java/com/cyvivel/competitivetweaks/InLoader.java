/*
 * Runs each test method on its class's copy inside the stand-in mod loader, after the launcher's
 * start, so that the test meets the patched classes and the event bus that the mod registered on.
 */
package com.cyvivel.competitivetweaks;

import cpw.mods.fml.relauncher.Launcher;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.InvocationInterceptor;
import org.junit.jupiter.api.extension.ReflectiveInvocationContext;

public final class InLoader implements InvocationInterceptor {

    private static ClassLoader loader;

    @Override
    public void interceptTestMethod( Invocation<Void> invocation, ReflectiveInvocationContext<Method> context, ExtensionContext extension ) throws Throwable {
        invocation.skip();
        if( loader == null ) {
            loader = Launcher.launch();
        }
        Class<?> copy = Class.forName( context.getTargetClass().getName(), true, loader );
        Constructor<?> constructor = copy.getDeclaredConstructor();
        Method method = copy.getDeclaredMethod( context.getExecutable().getName() );
        constructor.setAccessible( true );
        method.setAccessible( true );
        try {
            method.invoke( constructor.newInstance() );
        } catch( InvocationTargetException e ) {
            throw e.getCause();
        }
    }

}

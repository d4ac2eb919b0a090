/*
 * Stand-in for the Cocos2d-x Lua bridge (org.cocos2dx.lib): it stands for the Lua VM, which is not
 * part of this project. Each call that reaches "Lua" is kept, in order, in calls: the Lua function
 * id (or the global function's name) and the string it got.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    public static final List<String[]> calls = new ArrayList<>();
    public static final List<Integer> released = new ArrayList<>();

    /**
     * Returns nothing; the engine's native version returns an int.
     */
    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        calls.add(new String[]{String.valueOf(luaFunctionId), value});
    }

    public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        calls.add(new String[]{luaFunctionName, value});
    }

    public static void releaseLuaFunction(int luaFunctionId) {
        released.add(luaFunctionId);
    }
}

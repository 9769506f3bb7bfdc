/*
 * Keeps one process-wide holder through which code reaches a single registered implementation of
 * the teacher explain controls. getInstance builds the holder lazily with a double-checked lock,
 * and the implementation is plugged in with the setter. The getter returns null until that
 * happens, so callers must check before calling its methods.
 */
package com.xh.quickanswertea.manager;

import com.xh.business_module.arouter.OnTutorTeaExplainListener;

public class TeaQuickanswerExplainManager {

    private static TeaQuickanswerExplainManager instance;

    private TeaQuickanswerExplainManager() {
    }

    public static TeaQuickanswerExplainManager getInstance() {
        if (instance == null) {
            synchronized (TeaQuickanswerExplainManager.class) {
                if (instance == null) {
                    instance = new TeaQuickanswerExplainManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only one implementation is held, and each set call replaces the previous one.
     */
    private ITeaQuickanswerExplainManagerInterface iTeaQuickanswerExplainManagerInterface;

    public ITeaQuickanswerExplainManagerInterface getiTeaQuickanswerExplainManagerInterface() {
        return iTeaQuickanswerExplainManagerInterface;
    }

    public void setiTeaQuickanswerExplainManagerInterface(ITeaQuickanswerExplainManagerInterface iTeaQuickanswerExplainManagerInterface) {
        this.iTeaQuickanswerExplainManagerInterface = iTeaQuickanswerExplainManagerInterface;
    }

    public interface ITeaQuickanswerExplainManagerInterface {
        /**
         * The boolean varargs let callers leave the flag out entirely, in which case the array is
         * empty.
         */
        void teaOpenExplain(boolean... isControl);

        void teaCloseExplain(boolean... isControl);

        void addTeaExplainListener(OnTutorTeaExplainListener onTutorTeaExplainListener);

        void changedStuExplain(int selectedStuId, String stuExplainStatus);

        void teaQuickAnswerOpenExplain(boolean... isControl);

        void teaQuickAnswerCloseExplain(boolean... isControl);

        void teaRecoveryStuExplain(boolean... isControl);
    }
}

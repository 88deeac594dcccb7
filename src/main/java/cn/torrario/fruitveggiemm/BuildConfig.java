package cn.torrario.fruitveggiemm;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}

package com.lannetro;

public class Config {
    public static final int PAGE_SIZE = 20;
}

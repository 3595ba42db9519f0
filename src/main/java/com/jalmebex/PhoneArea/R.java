package com.jalmebex.PhoneArea;

public final class R {
}

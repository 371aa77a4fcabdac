package com.telnodex.zyadaggregate;

import java.util.Timer;

// 广告请求超时计时器
public class ZYTimer extends Timer {
}

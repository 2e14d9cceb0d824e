package com.example.fengqilin.videoconversion.utils;

import com.example.fengqilin.videoconversion.tools.DensityUtil;

/**
 * Another name for DensityUtil's dip2px.
 */
public class DpUtil extends DensityUtil {
}

package com.ixvevik.ai.idcardrecognition.tools;

/**
 * 工具类
 */
public class Tools {
}

/*
 * Carousel response bean: on top of ResponseResult it adds a response time string and a list of
 * banner entries, each pairing an id, image address and linked goods id.
 */
package com.calvedor.bean;

import com.fenrerix.shenjian.protocol.ResponseResult;

import java.io.Serializable;
import java.util.List;

/**
 * 轮播图数据结果实体类
 */
public class CarouselDiagramResult extends ResponseResult {
	private static final long serialVersionUID = 1L;
	public String responsetime;
	public List<CarouselDiagram> data;
	
	public static class CarouselDiagram implements Serializable {
		private static final long serialVersionUID = 1L;
		public int id;// 轮播图id
		public String banner_img; // 轮播图图片地址
		public String goodsid; // 关联商品id
	}

}

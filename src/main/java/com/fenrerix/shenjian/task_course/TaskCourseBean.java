/*
 * Response wrapper for the list request; TaskCourseActivity reads its entries through getData, and
 * data may be null.
 */
package com.fenrerix.shenjian.task_course;

import com.fenrerix.shenjian.protocol.ResponseResult;

import java.util.List;

public class TaskCourseBean extends ResponseResult {

	private static final long serialVersionUID = 1L;

	public  List<TaskCourseInfoBean> data;

	public  List<TaskCourseInfoBean> getData() {
		return data;
	}

	public void setData( List<TaskCourseInfoBean> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "TaskCourseInfoBean [data=" + data + "]";
	}
}

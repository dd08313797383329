package com.fenrerix.shenjian.procuratorial.community;

/**
 * @API 检察交流Adapter
 * @Package com.fenrerix.shenjian.procuratorial.community
 * @Class ProcuratorialCommuntiySearchAdapter
 */
public class ProcuratorialCommuntiySearchAdapter {

}

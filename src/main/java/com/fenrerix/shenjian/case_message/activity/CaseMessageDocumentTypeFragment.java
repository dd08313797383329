/*
 * Lists document or case category names and returns the chosen entry's code to the host activity
 * with result code 104, then finishes it. The "index" argument picks the arrays: 2 gives the six
 * document types and 1 gives the four case types. Names and codes are matched by position.
 */
package com.fenrerix.shenjian.case_message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.case_message.adapter.CaseMessageDocumentTypeAdapter;

public class CaseMessageDocumentTypeFragment extends Fragment implements AdapterView.OnItemClickListener {

	private ListView message_document_type;
	private String[] documentType_public = { "全部文书", "起诉书", "抗议书", "不起诉决定书", "刑事申诉复查决定书", "其他法律文书"};
	private String[] documentNumber_public={"0","995701002","995701003","995701001","995701006","995701007" };
	
	private String[] documentType_important={"全部案例", "职务犯罪案例", "经济犯罪案例", "其他案例"};
	private String[] documentNumber_import={"0","11","12","13" };
	
	private int index;
	private String[] documentType;
	private String[] documentNumber;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.case_message_document_type, null);
		message_document_type = (ListView) view.findViewById(R.id.message_document_type);
		// Arguments must carry "index"; any value other than 1 or 2 leaves both arrays null.
		index = getArguments().getInt("index");
		if (index==2) {
			documentType=documentType_public;
			documentNumber=documentNumber_public;
		}else if(index==1){
			documentType=documentType_important;
			documentNumber=documentNumber_import;
		}
		CaseMessageDocumentTypeAdapter adapter = new CaseMessageDocumentTypeAdapter(getActivity(), documentType);
		message_document_type.setAdapter(adapter);
		message_document_type.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The list has no header row, so position indexes the codes directly; position 0 returns
		// "0", the all-categories code.
		intent.putExtra("document_type",documentNumber[position]);
		getActivity().setResult(104, intent);
		getActivity().finish();

	}

}

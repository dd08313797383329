/* Backend stand-in: the script the detail pages share; fetches their document from the stand-in and reports to the app's bridge "news". */
var detailPage = {
	/* GETs the stand-in's path; code "1" hands data to page.show, anything else shows the failure. */
	load: function (page, path) {
		var xhr = new XMLHttpRequest();
		xhr.open("GET", "../../" + path);
		xhr.onload = function () {
			var answer = JSON.parse(xhr.responseText);
			if (answer.code == "1") {
				page.show(answer.data);
				if (window.news) {
					window.news.isLoad(true);
				}
			} else {
				detailPage.failed(answer.message);
			}
		};
		xhr.onerror = function () {
			detailPage.failed("加载失败，请检查网络");
		};
		xhr.send();
	},
	failed: function (message) {
		document.getElementById("title").textContent = message;
		if (window.news) {
			window.news.isLoad(false);
			window.news.showToast(message);
		}
	},
	/* Back while a document is shown leaves the screen. */
	onBackKeyDown: function () {
		if (window.news) {
			window.news.finishActivity();
		}
	}
};

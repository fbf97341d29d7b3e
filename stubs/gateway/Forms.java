/* Part of the stand-in replacement of the fund centre's gateway server (see Gateway.java). */
package gateway;

/**
 * The withdrawal-application pages the app's WebView opens (/miapp/static/city/index.html#/route):
 * one page that shows the form the route after # names, with the title and fields from forms.json.
 */
final class Forms {
    private Forms() {
    }

    static void register(Gateway g) {
        String forms = Gateway.load("forms.json").toString();
        g.page("/miapp/static/city/index.html", c -> page(forms));
    }

    private static String page(String forms) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>公积金提取</title></head>"
                + "<body><h3 id=\"title\"></h3><form id=\"form\"></form><script>\n"
                + "var forms = " + forms + ";\n"
                + "function show() {\n"
                + "  var f = forms[location.hash.replace(/^#\\/?/, '')];\n"
                + "  document.title = document.getElementById('title').textContent = f ? f.title : '页面不存在';\n"
                + "  var form = document.getElementById('form');\n"
                + "  form.innerHTML = '';\n"
                + "  (f ? f.fields : []).forEach(function (name) {\n"
                + "    var p = document.createElement('p');\n"
                + "    var label = document.createElement('label');\n"
                + "    label.textContent = name + ' ';\n"
                + "    label.appendChild(document.createElement('input'));\n"
                + "    p.appendChild(label);\n"
                + "    form.appendChild(p);\n"
                + "  });\n"
                + "}\n"
                + "window.onhashchange = show;\n"
                + "show();\n"
                + "</script></body></html>";
    }
}

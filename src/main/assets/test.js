// The note editor's script (see the Icarus stand-in): runs the toolbar's commands and hands the
// HTML back to the app after every change.
var editor = document.getElementById('editor');
var perintahEditor = {
    bold: 'bold', italic: 'italic', underline: 'underline', strikethrough: 'strikeThrough',
    ol: 'insertOrderedList', ul: 'insertUnorderedList', hr: 'insertHorizontalRule',
    indent: 'indent', outdent: 'outdent', alignLeft: 'justifyLeft', alignCenter: 'justifyCenter',
    alignRight: 'justifyRight'
};
function simpan() {
    IcarusBridge.setContent(editor.innerHTML);
}
function perintah(name) {
    editor.focus();
    if (name === 'blockquote') {
        document.execCommand('formatBlock', false, 'blockquote');
    } else {
        document.execCommand(perintahEditor[name], false, null);
    }
    simpan();
}
editor.addEventListener('input', simpan);

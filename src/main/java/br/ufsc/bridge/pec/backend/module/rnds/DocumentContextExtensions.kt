package br.ufsc.bridge.pec.backend.module.rnds

import com.jayway.jsonpath.DocumentContext

/** `json["$.path"] = value`: sets the value at a path of the RNDS templates (DocumentContext.set). */
operator fun DocumentContext.set(path: String, value: Any?) {
    set(path, value, *emptyArray())
}

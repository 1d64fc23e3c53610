/*
 * A Spring bean that turns strings into a Path through Paths.get, so path building can be
 * injected.
 */
package br.ufsc.bridge.pec.backend.storage.wrapper

import org.springframework.stereotype.Component
import java.nio.file.Path
import java.nio.file.Paths

/**
 * [Paths] behind a bean, beside [FilesWrapper].
 */
@Component
class PathsWrapper {

    fun get(first: String, vararg more: String): Path = Paths.get(first, *more)
}

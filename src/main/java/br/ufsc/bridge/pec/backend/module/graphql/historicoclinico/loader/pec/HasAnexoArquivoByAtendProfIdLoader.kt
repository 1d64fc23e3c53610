/*
 * Tells, for a batch of professional-attendance ids, whether any file is linked to each one, using
 * the links returned by ArquivoGetService.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec

import br.ufsc.bridge.pec.backend.module.arquivo.service.ArquivoGetService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import org.springframework.stereotype.Component
import java.util.function.Supplier

@Component
class HasAnexoArquivoByAtendProfIdLoader(private val arquivoGetService: ArquivoGetService) : Loader<Long, Boolean> {

    /**
     * Only ids with at least one link get an entry, and that entry is true. Several links for one
     * id collapse into a single entry.
     */
    override fun execute(keys: Set<Long>): Map<Long, Boolean> {
        return arquivoGetService.getRlArquivoAtendProfByAtendimentoProfissionalIds(keys)
            .associateBy({ it.atendimentoProfissional.id }, { true })
    }

    /**
     * Supplies false as the empty value, for the ids that execute leaves out.
     */
    override fun getEmptyValue(): Supplier<Boolean> {
        return Supplier { false }
    }
}

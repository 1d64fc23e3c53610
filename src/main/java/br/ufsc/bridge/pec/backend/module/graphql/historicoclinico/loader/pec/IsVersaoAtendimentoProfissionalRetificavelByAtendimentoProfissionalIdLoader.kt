/*
 * Loads professional attendances by id through AtendimentoProfissionalService. It maps each id to
 * whether its versao is retificavel according to RetificacaoAtendimentoUtil.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec

import br.ufsc.bridge.pec.backend.module.atendimento.retificacao.util.RetificacaoAtendimentoUtil.isVersaoAtendimentoProfissionalRetificavel
import br.ufsc.bridge.pec.backend.module.atendimento.service.AtendimentoProfissionalService
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import org.springframework.stereotype.Component
import java.util.function.Supplier

@Component
class IsVersaoAtendimentoProfissionalRetificavelByAtendimentoProfissionalIdLoader(
    private val atendimentoProfissionalService: AtendimentoProfissionalService,
) : Loader<Long, Boolean> {
    /**
     * Only ids that getByIds returns get an entry. The decision depends on the attendance's versao
     * alone.
     */
    override fun execute(keys: Set<Long>): Map<Long, Boolean> =
        atendimentoProfissionalService
            .getByIds(keys)
            .associateBy({ it.id }, { isVersaoAtendimentoProfissionalRetificavel(it.versao) })

    /**
     * Builds a supplier that yields false, which matches execute's answer for attendances that
     * cannot be retificadas.
     */
    override fun getEmptyValue(): Supplier<Boolean> = Supplier { false }
}

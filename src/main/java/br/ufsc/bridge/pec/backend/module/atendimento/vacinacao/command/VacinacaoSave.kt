/*
 * Creates and persists a new vacinacao linked to a prontuario and an atendimento profissional.
 * Vaccination conditions are copied from the optional input.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.vacinacao.command

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.Prontuario
import br.ufsc.bridge.pec.backend.module.vacinacao.model.CondicoesVacinacaoInput
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.vacinacao.Vacinacao

import org.springframework.stereotype.Repository

@Repository
class VacinacaoSave(
    private val dao: DAO
) {

    fun execute(
        prontuario: Prontuario,
        atendimentoProfissional: AtendimentoProfissional,
        condicoesVacinacaoInput: CondicoesVacinacaoInput? = CondicoesVacinacaoInput()
    ): Vacinacao {
        val vacinacao = Vacinacao()
        // Only an explicit null skips this block and leaves the three condition fields at their
        // Vacinacao defaults. Omitting the argument passes a fresh CondicoesVacinacaoInput, whose
        // values are copied.
        condicoesVacinacaoInput.notNull {
            vacinacao.condicaoMaternal = it.condicaoMaternal
            vacinacao.stViajante = it.isViajante
            vacinacao.stComunicanteHanseniase = it.isComunicanteHanseniase
        }
        vacinacao.prontuario = prontuario
        vacinacao.atendProf = atendimentoProfissional
        dao.persist(vacinacao)
        return vacinacao
    }
}

/*
 * Saves a batch of external specialized referrals for one professional attendance and returns the
 * saved entities in input order. For each input, execute either loads the existing Encaminhamento
 * by id or builds a new one. It then links owner records only when the entity is new, points the
 * risk class, specialty, CIAP and CID-10 fields at references from the DAO, copies and trims the
 * free-text fields, and persists the entity.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.encaminhamentoexterno.command

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.ClassificacaoRiscoEncaminhamento
import br.gov.bradebex.esus.model.res.Encaminhamento
import br.gov.bradebex.esus.model.res.EspecialidadeSisreg
import br.gov.bradebex.esus.model.res.Prontuario
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.encaminhamentoexterno.model.EncaminhamentoExternoEspecializadoInput
import br.ufsc.bridge.pec.backend.util.isNotBlank
import br.ufsc.bridge.pec.backend.util.isNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.ciap.Ciap
import br.ufsc.bridge.pec.model.cid10.Cid10
import org.springframework.stereotype.Repository

@Repository
@Suppress("unchecked_cast")
class EncaminhamentoExternoEspecializadoSave(private val dao: DAO) {

    /**
     * An input with an id updates that referral, and one without an id creates a new referral.
     * atendimentoProfissionalId and prontuarioId are used only for the new ones.
     */
    fun execute(
        encaminhamentos: List<EncaminhamentoExternoEspecializadoInput>,
        atendimentoProfissionalId: Long,
        prontuarioId: Long
    ): List<Encaminhamento> {
        val listaEncaminhamentos = mutableListOf<Encaminhamento>()
        for (encaminhamentoExterno in encaminhamentos) {
            // When the id is absent, or the DAO finds nothing for it, the elvis falls through to a
            // fresh instance built by reflection through its no-argument constructor.
            val encaminhamento = encaminhamentoExterno.id?.let {
                dao.find(Encaminhamento::class.java, it)
            } ?: Class.forName(Encaminhamento::class.qualifiedName!!).getDeclaredConstructor()
                .newInstance() as Encaminhamento

            // Owner links are set only on creation, so editing never moves an existing referral to
            // another attendance or record.
            encaminhamentoExterno.id.isNull {
                encaminhamento.atendimentoProfissional =
                    dao.getReference(AtendimentoProfissional::class.java, atendimentoProfissionalId)
                encaminhamento.prontuario = dao.getReference(Prontuario::class.java, prontuarioId)
            }

            encaminhamento.classificacaoRiscoEncaminhamento = dao.getReference(
                ClassificacaoRiscoEncaminhamento::class.java,
                encaminhamentoExterno.classificacaoRiscoEncaminhamento.id
            )

            encaminhamento.especialidadeSisreg = dao.getReference(
                EspecialidadeSisreg::class.java,
                encaminhamentoExterno.especialidadeSisreg
            )

            // The CIAP hypothesis is optional, and a null input stores null, clearing any earlier
            // value. CID-10 is always looked up.
            encaminhamento.hipoteseDiagnosticoCiap =
                encaminhamentoExterno.hipoteseDiagnosticoCiap
                    ?.let { dao.getReference(Ciap::class.java, it) }

            encaminhamento.hipoteseDiagnosticoCid10 =
                dao.getReference(Cid10::class.java, encaminhamentoExterno.hipoteseDiagnosticoCid10)

            encaminhamento.observacoes = encaminhamentoExterno.observacoes
            encaminhamento.complemento = encaminhamentoExterno.complemento
            encaminhamento.motivoEncaminhamento = encaminhamentoExterno.motivoEncaminhamento

            removeMultiplosEspacosEmBranco(encaminhamento)

            dao.persist(encaminhamento)

            listaEncaminhamentos.add(encaminhamento)
        }
        return listaEncaminhamentos
    }

    /**
     * Trims only leading and trailing whitespace of non-blank texts and keeps blank values as
     * given.
     */
    private fun removeMultiplosEspacosEmBranco(encaminhamento: Encaminhamento) {
        encaminhamento.motivoEncaminhamento.isNotBlank {
            encaminhamento.motivoEncaminhamento = it.trim()
        }
        encaminhamento.observacoes.isNotBlank {
            encaminhamento.observacoes = it.trim()
        }
        encaminhamento.complemento.isNotBlank {
            encaminhamento.complemento = it.trim()
        }

    }

}

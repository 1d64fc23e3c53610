/*
 * Persists an evaluation in a fixed order: first the evaluation row and its oral-health
 * surveillance links, then one assessed CIAP/CID row for each item that is to be saved, then the
 * evolutions of problems and allergies, and last the pre-natal. It reads the problems that the
 * list of problems saved earlier in the same attendance, so an assessed item does not evolve one
 * of them again. Finding or creating problems is left to ProblemasCondicoesService.evoluir.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.service

import br.gov.bradebex.esus.model.res.Alergia
import br.gov.bradebex.esus.model.res.AlergiaEvolucao
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.CriticidadeAlergia
import br.gov.bradebex.esus.model.res.EvolucaoAvaliacao
import br.gov.bradebex.esus.model.res.EvolucaoAvaliacaoCiapCid
import br.gov.bradebex.esus.model.res.Problema
import br.gov.bradebex.esus.model.res.Prontuario
import br.gov.bradebex.esus.model.res.RlEvolAvalTpVigSaudeBucl
import br.gov.bradebex.esus.model.res.TipoReacaoAlergia
import br.gov.bradebex.esus.model.res.odonto.TipoVigSaudeBucal
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model.PreNatalSaveInput
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.service.PreNatalService
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.AvaliacaoServiceUtils
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.common.ProblemasCondicoesUtils
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.AvaliacaoAlergiaInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.AvaliacaoProblemaInput
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.AvaliacaoSaveInput
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.alergia.GrauCertezaAlergia
import br.ufsc.bridge.pec.model.alergia.ManifestacaoAlergia
import br.ufsc.bridge.pec.model.alergia.SubstanciaEspecificaAlergia
import br.ufsc.bridge.pec.model.ciap.Ciap
import br.ufsc.bridge.pec.model.cid10.Cid10

import org.springframework.stereotype.Service

/**
 * Saves the evaluation of an attendance: its text, the oral-health surveillance, each problem or
 * condition assessed (evolving the list of problems for those that go to it), the allergies
 * assessed (evolving the record's allergy list) and, when a doctor or
 * nurse assesses a pregnancy or ends one, the record's pre-natal.
 */
@Service
class AvaliacaoService(
    private val dao: DAO,
    private val avaliacaoServiceUtils: AvaliacaoServiceUtils,
    private val problemasCondicoesUtils: ProblemasCondicoesUtils,
    private val problemasCondicoesService: ProblemasCondicoesService,
    private val preNatalService: PreNatalService,
) {

    /**
     * Returns the persisted evaluation. isObservacao and the professional attendance id go to
     * shouldSaveProblemaInput, which decides which assessed items are saved. prontuarioGrupoId is
     * the record that every new problem and allergy is attached to.
     */
    fun save(
        avaliacaoSaveInput: AvaliacaoSaveInput,
        atendimentoProfissional: AtendimentoProfissional,
        prontuarioGrupoId: Long,
        isMedicoOuEnfermeiro: Boolean,
        isObservacao: Boolean,
    ): EvolucaoAvaliacao {
        // Destructured by position, so what each name holds depends on the field order of
        // AvaliacaoSaveInput.
        val (input, preNatal, dum, problemasSalvos, preNatalSaveStatus) = avaliacaoSaveInput
        val evolucaoAvaliacao = EvolucaoAvaliacao().apply {
            this.atendimentoProfissional = atendimentoProfissional
            texto = input.texto
            // Persisted first so the surveillance links below can point to it.
            dao.persist(this)
        }
        // A repeated surveillance type is linked only once, and a null surveillance or null type
        // list adds no link.
        input.vigilanciaSaudeBucal?.tiposVigilancia?.distinct()?.forEach { tipo ->
            dao.persist(RlEvolAvalTpVigSaudeBucl().apply {
                this.evolucaoAvaliacao = evolucaoAvaliacao
                tipoVigilancia = dao.getReference(TipoVigSaudeBucal::class.java, tipo.id)
            })
        }

        // Loaded once for all assessed items and handed to each shouldSaveProblemaInput call,
        // instead of one lookup per item.
        val problemaCondicaoCheckDtoMap = avaliacaoServiceUtils.loadProblemaCondicaoCheckDtoMap(input.problemasCondicoesAvaliadas, prontuarioGrupoId)
        // Starts as the pregnancy problem found for the save and is replaced by the problem of any
        // W78 item that reaches the list. With two such items, the last one wins.
        var problemaPreNatalId = preNatalSaveStatus.problemaPreNatalId
        input.problemasCondicoesAvaliadas
            .filter { avaliacaoServiceUtils.shouldSaveProblemaInput(it, problemaCondicaoCheckDtoMap, isObservacao, atendimentoProfissional.id) }
            .forEach { problemaAvaliado ->
                val problema = if (problemaAvaliado.incluirListaProblemas) {
                    evoluirListaProblemas(problemaAvaliado, problemasSalvos, atendimentoProfissional, prontuarioGrupoId)
                } else {
                    // An item kept off the list still gets its assessed row below, but with no
                    // problem code.
                    null
                }
                if (problema != null && problemasCondicoesUtils.isProblemaCondicaoW78(problemaAvaliado)) {
                    problemaPreNatalId = problema.id
                }
                // One row per saved item, linked to the list's problem through its unique code
                // when there is one.
                dao.persist(EvolucaoAvaliacaoCiapCid().apply {
                    this.atendimentoProfissional = atendimentoProfissional
                    ciap = problemaAvaliado.ciapId?.let { dao.getReference(Ciap::class.java, it) }
                    cid10 = problemaAvaliado.cidId?.let { dao.getReference(Cid10::class.java, it) }
                    nota = problemaAvaliado.observacao
                    coUnicoProblema = problema?.coUnicoProblema
                })
            }

        input.alergiasAvaliadas.forEach { saveAlergia(it, atendimentoProfissional, prontuarioGrupoId) }

        val encerraGestacao = input.encerrarGestacao != null
        // The pre-natal is written only by a doctor or nurse, only when the evaluation has a
        // pregnancy problem or ends the pregnancy, and only when a pregnancy problem id is known.
        // Otherwise nothing pre-natal is saved.
        if (isMedicoOuEnfermeiro && (preNatalSaveStatus.avaliacaoHasProblemaCondicaoDePreNatal || encerraGestacao)) {
            problemaPreNatalId.notNull { problemaId ->
                preNatalService.savePreNatalAndAtendProfPreNatal(
                    PreNatalSaveInput(
                        preNatalInput = preNatal,
                        dum = dum,
                        dataDesfecho = input.encerrarGestacao?.dataDesfecho,
                        isAltoRisco = preNatalSaveStatus.avaliacaoHasGravidezAltoRisco,
                    ),
                    atendimentoProfissional.id,
                    atendimentoProfissional.atendimento.id,
                    problemaId,
                )
            }
        }
        return evolucaoAvaliacao
    }

    /**
     * A problem that the list of problems already saved in this attendance (same CIAP and CID) is
     * not evolved twice. Otherwise the named problem, or the record's active or latent one with
     * the same CIAP, CID and description, is evolved; failing both, a new one is added.
     */
    private fun evoluirListaProblemas(
        problemaAvaliado: AvaliacaoProblemaInput,
        problemasSalvos: Set<Problema>,
        atendimentoProfissional: AtendimentoProfissional,
        prontuarioGrupoId: Long,
    ): Problema {
        // Matches on both ids, with null equal to null. For example, a saved problem with CIAP 10
        // and no CID is returned for an assessed item with CIAP 10 and no CID.
        problemasSalvos.find { it.ciap?.id == problemaAvaliado.ciapId && it.cid10?.id == problemaAvaliado.cidId }?.let { return it }
        // An explicit problemaId wins over the lookup. When both give null, evoluir creates a new
        // problem.
        val problemaId = problemaAvaliado.problemaId
            ?: problemasCondicoesUtils.findProblemaAtivoLatentebyCiapCidProntuario(
                ciapId = problemaAvaliado.ciapId,
                cidId = problemaAvaliado.cidId,
                descricaoOutroProblemaEvoluir = problemaAvaliado.descricaoOutroProblemaEvoluir,
                prontuarioId = prontuarioGrupoId,
            )?.id
        return problemasCondicoesService.evoluir(
            problemaId,
            problemaAvaliado,
            problemaAvaliado.observacao,
            problemaAvaliado.dataInicio,
            atendimentoProfissional,
            prontuarioGrupoId,
        )
    }

    /**
     * An allergy with the id of one of the record's is evolved; otherwise the record gets a new one
     * for the substance.
     */
    private fun saveAlergia(
        input: AvaliacaoAlergiaInput,
        atendimentoProfissional: AtendimentoProfissional,
        prontuarioGrupoId: Long,
    ) {
        // When no id is sent or the lookup gives null, a new allergy for the substance is created
        // on the record.
        val alergia = input.alergiaId?.let { dao.safeFind(Alergia::class.java, it) } ?: Alergia().apply {
            prontuario = dao.getReference(Prontuario::class.java, prontuarioGrupoId)
            substanciaEspecifica = dao.getReference(SubstanciaEspecificaAlergia::class.java, input.substanciaId)
            // Persisted before id is read, so the id exists to copy into coUnicoAlergia.
            dao.persist(this)
            // The allergy's unique code is its own id, shared by all its evolutions.
            coUnicoAlergia = id
        }
        // Each assessment adds an evolution and makes it the last one; earlier evolutions keep the
        // same unique code and are not removed here.
        alergia.ultimaEvolucao = AlergiaEvolucao().apply {
            this.atendimentoProfissional = atendimentoProfissional
            coUnicoAlergia = alergia.coUnicoAlergia
            criticidade = input.criticidade?.let { dao.getReference(CriticidadeAlergia::class.java, it.id) }
            grauCerteza = input.grauCerteza?.let { dao.getReference(GrauCertezaAlergia::class.java, it.id) }
            tipoReacao = input.tipoReacao?.let { dao.getReference(TipoReacaoAlergia::class.java, it.id) }
            dataInicio = input.dataInicio
            observacao = input.observacao
            manifestacoes = input.manifestacoesIds.map { dao.getReference(ManifestacaoAlergia::class.java, it) }.toMutableList()
            dao.persist(this)
        }
    }
}

/*
 * Maps each RegistroVacinacaoInput to a new RegistroVacinacao, fills its associations by id
 * through dao.getReference, resolves the lot with getLote, and persists it. The persisted entities
 * come back in input order.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.vacinacao.command

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.GrupoAtendimento
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.module.graphql.loteimuno.model.LoteImunobiologicoInput
import br.ufsc.bridge.pec.backend.module.loteimuno.service.LoteImunobiologicoService
import br.ufsc.bridge.pec.backend.module.vacinacao.model.RegistroVacinacaoInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cbo.Cbo
import br.ufsc.bridge.pec.model.cid10.Cid10
import br.ufsc.bridge.pec.model.loteimuno.Imunobiologico
import br.ufsc.bridge.pec.model.loteimuno.ImunobiologicoLote
import br.ufsc.bridge.pec.model.vacinacao.DoseImunobiologico
import br.ufsc.bridge.pec.model.vacinacao.EstrategiaVacinacao
import br.ufsc.bridge.pec.model.vacinacao.LocalAplicacaoVacinacao
import br.ufsc.bridge.pec.model.vacinacao.RegistroVacinacao
import br.ufsc.bridge.pec.model.vacinacao.TipoRegistroVacinacao
import br.ufsc.bridge.pec.model.vacinacao.Vacinacao
import br.ufsc.bridge.pec.model.vacinacao.ViaAdministracaoVacina
import org.springframework.stereotype.Repository

/**
 * Saves the vaccination records of an attendance under its vaccination. A record points to a lot of
 * the unit by id or, when it names a lot, a new lot of the logged unit is registered for it. In an
 * individual attendance (isAtendimentoIndividual) every record is a transcription of the
 * vaccination card, so all are saved as previous records.
 */
@Repository
class RegistrosVacinacaoSave(
    private val dao: DAO,
    private val loteImunobiologicoService: LoteImunobiologicoService,
) {

    /**
     * An empty registros list persists nothing and returns an empty list. Each input is persisted
     * as it is mapped, so a failure midway comes after earlier records were already passed to
     * persist.
     */
    fun execute(
        registros: List<RegistroVacinacaoInput>,
        vacinacao: Vacinacao,
        atendimentoProfissional: AtendimentoProfissional,
        isAtendimentoIndividual: Boolean,
        userPrincipal: UserPrincipal,
    ): List<RegistroVacinacao> = registros.map { input ->
        RegistroVacinacao().apply {
            this.vacinacao = vacinacao
            // The required associations, imunobiologico and tipoRegistroVacinacao, use their ids
            // directly. Each optional one below becomes null when its id is null, so getReference
            // is never called with a null id.
            imunobiologico = dao.getReference(Imunobiologico::class.java, input.imunobiologicoId)
            doseImunobiologico = input.doseId?.let { dao.getReference(DoseImunobiologico::class.java, it) }
            estrategiaVacinacao = input.estrategiaVacinacaoId?.let { dao.getReference(EstrategiaVacinacao::class.java, it) }
            tipoRegistroVacinacao = dao.getReference(TipoRegistroVacinacao::class.java, input.tipoRegistroVacinacao.id)
            // getLote may register a new lot before this record is persisted.
            lote = getLote(input, userPrincipal)
            localAplicacao = input.localAplicacaoVacinacaoId?.let { dao.getReference(LocalAplicacaoVacinacao::class.java, it) }
            viaAdministracao = input.viaAdministracaoId?.let { dao.getReference(ViaAdministracaoVacina::class.java, it) }
            grupoAtendimento = input.grupoAtendimentoId?.let { dao.getReference(GrupoAtendimento::class.java, it) }
            cboPrescritor = input.cboPrescritorId?.let { dao.getReference(Cbo::class.java, it) }
            cid10MotivoIndicacao = input.cid10MotivoIndicacaoId?.let { dao.getReference(Cid10::class.java, it) }
            dataAplicacao = input.dataAplicacao
            dataAprazamento = input.dataAprazamento
            observacoes = input.observacoes
            // An individual attendance forces true. Otherwise the input's isRegistroAnterior
            // decides.
            stRegistroAnterior = isAtendimentoIndividual || input.isRegistroAnterior
            stAplicadoExterior = input.isAplicadoExterior
            stPesquisaClinica = input.isPesquisaClinica
            anvisaNumeroRegistro = input.anvisaNumeroRegistro
            anvisaProtocoloEstudo = input.anvisaProtocoloEstudo
            anvisaProtocoloVersao = input.anvisaProtocoloVersao
            // persist is called inside apply only after every field is set, so the entity is
            // handed over complete.
            dao.persist(this)
        }
    }

    private fun getLote(input: RegistroVacinacaoInput, userPrincipal: UserPrincipal): ImunobiologicoLote? {
        // An existing lot id wins: when loteId is set, any loteImunobiologico data is ignored.
        input.loteId?.let { return dao.getReference(ImunobiologicoLote::class.java, it) }
        // A missing lot description, or a null or blank loteNome, means the record has no lot, so
        // null is returned.
        val loteInput = input.loteImunobiologico?.takeIf { !it.loteNome.isNullOrBlank() } ?: return null
        // The new lot takes the record's imunobiologicoId, so it belongs to the vaccine being
        // recorded. LoteImunobiologicoService.save receives the userPrincipal, and the lot it
        // returns is assigned to the record.
        return loteImunobiologicoService.save(LoteImunobiologicoInput().apply {
            lote = loteInput.loteNome
            idImunobiologico = input.imunobiologicoId
            validade = loteInput.dataValidade
            idFabricante = loteInput.fabricanteId
            nomeFabricante = loteInput.fabricanteNome
        }, userPrincipal)
    }
}

/*
 * Keeps households in step with their fichas, one transaction per call. Each public method changes
 * the household entity and related rows, then calls novaFicha. novaFicha clears the previous
 * ficha's current flag, writes a new ficha with its transport row, and points the household at it.
 * Families and their members change through bulk updates keyed by household or family id, while
 * citizens change on their loaded entities. The injected clock sets the household's last-update
 * time, so tests can fix it.
 */
package br.ufsc.bridge.pec.backend.integration

import br.gov.bradebex.esus.model.cds.StatusFichaEnum
import br.gov.bradebex.esus.model.cds.cadastrodomiciliar.CdsCadastroDomiciliar
import br.gov.bradebex.esus.model.cds.cadastrodomiciliar.q4.QCdsCadastroDomiciliar
import br.gov.braretro.persistence.utils.QueryUtils
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.integration.exception.TerritorioCidadaoException
import br.ufsc.bridge.pec.backend.integration.model.territorio.AuditoriaTerritorioItemDto
import br.ufsc.bridge.pec.backend.integration.model.territorio.ImovelInativacaoDto
import br.ufsc.bridge.pec.backend.integration.model.territorio.ImovelOldPecDto
import br.ufsc.bridge.pec.backend.integration.model.territorio.ReterritorializacaoDto
import br.ufsc.bridge.pec.backend.transport.version.TransportVersionEnum
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.territorio.AnimaisDomicilio
import br.ufsc.bridge.pec.model.territorio.CdsDomicilio
import br.ufsc.bridge.pec.model.territorio.q4.QAnimaisDomicilio
import br.ufsc.bridge.pec.model.territorio.q4.QCidadaoNucleoFamiliar
import br.ufsc.bridge.pec.model.territorio.q4.QFamilia
import br.ufsc.bridge.pec.model.transmissao.DadoTransp

import java.time.Clock
import java.time.Instant
import java.util.Date
import java.util.UUID

import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * Writes the territory's registrations as fichas: each change to a household (its registration,
 * its move to another micro-area, its inactivation) generates a new Ficha de Cadastro Domiciliar,
 * the current version of the household's registration, with its transport row, and updates the
 * household, its families and their members to match.
 */
@Service
class TerritorioIntegrationEsusService(
    private val dao: DAO,
    private val clock: Clock,
) {

    /**
     * Moves a household, its families and their members to the team and micro-area given.
     */
    @Transactional
    fun reterritorializar(reterritorializacao: ReterritorializacaoDto, userPrincipal: UserPrincipal) {
        val territorio = reterritorializacao.territorio
        // The household id comes from the transport data inside the DTO, not from the territory
        // part.
        val imovel = dao.safeFind(CdsDomicilio::class.java, reterritorializacao.dadosTransp.imovel.imovelId)
        imovel.cnes = territorio.cnes
        imovel.ine = territorio.ine
        imovel.microarea = territorio.microarea
        // The new ficha's transport row is tagged with the destination CNES, because the
        // household's fields were already changed above.
        novaFicha(imovel, territorio.cnes)

        // Family ids are read once, so both bulk updates below use the same set, and members are
        // matched by family rather than by household.
        val familiasIds = dao.queryFactory()
            .select(QFamilia.familia.id)
            .from(QFamilia.familia)
            .where(QFamilia.familia.domicilioId.eq(imovel.id))
            .fetch()
        // With no families, the IN lists would be empty, so both updates are skipped.
        if (familiasIds.isNotEmpty()) {
            dao.queryFactory().update(QFamilia.familia)
                .set(QFamilia.familia.cnes, territorio.cnes)
                .set(QFamilia.familia.ine, territorio.ine)
                .where(QFamilia.familia.id.`in`(familiasIds))
                .execute()
            // Members get the same CNES and INE as their families; the micro-area is set only on
            // the household and on the listed citizens.
            dao.queryFactory().update(QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar)
                .set(QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar.cnes, territorio.cnes)
                .set(QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar.ine, territorio.ine)
                .where(QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar.familiaId.`in`(familiasIds))
                .execute()
        }

        // Citizens come from the DTO's list, not from the families' members; an id with no stored
        // record is skipped by the safe call.
        reterritorializacao.dadosTransp.cidadaos.forEach {
            dao.find(Cidadao::class.java, it.cidadaoId)?.microArea = territorio.microarea
        }
    }

    /**
     * Saves a household's registration. The citizens it names must exist and be active
     * (TerritorioCidadaoException otherwise); those who moved out leave its families, those who
     * died have their death recorded.
     */
    @Transactional
    fun salvarImovel(dto: ImovelOldPecDto, userPrincipal: UserPrincipal) {
        // Every citizen is checked before anything is written, so one invalid id throws before the
        // household or any ficha is touched.
        val cidadaos = dto.cidadaos.map { input ->
            val cidadao = dao.find(Cidadao::class.java, input.id)
            // The test is ativo == false, so a citizen whose active flag is null passes as active.
            if (cidadao == null || cidadao.ativo == false) {
                throw TerritorioCidadaoException("Cidadão de id ${input.id} inválido para o cadastro do imóvel.")
            }
            // Each loaded citizen is paired with its input, so the move and death steps below need
            // no second lookup.
            cidadao to input
        }

        // An id means the stored household is updated. No id means a new active, non-refused
        // household with a random UUID, persisted only after its fields are filled in.
        val imovel = dto.imovelId?.let { dao.safeFind(CdsDomicilio::class.java, it) }
            ?: CdsDomicilio().apply {
                uuid = UUID.randomUUID().toString()
                statusAtivo = true
                statusRecusa = false
                possuiInconsistencia = false
            }
        imovel.cnes = dto.cnes
        imovel.ine = dto.ine
        imovel.microarea = dto.microarea
        imovel.stForaDeArea = dto.stForaArea
        imovel.tipoImovelId = dto.tipoImovelId
        imovel.tipoEnderecoId = dto.tipoEnderecoId
        imovel.cep = dto.cep
        imovel.ufId = dto.ufId
        imovel.municipioId = dto.municipioId
        imovel.bairro = dto.bairro
        // The filter columns take a copy of the text run through QueryUtils.textoFiltro, set next
        // to the shown text so the two change together.
        imovel.bairroFiltro = QueryUtils.textoFiltro(dto.bairro)
        imovel.tipoLogradouroId = dto.tipoLogradouroId
        imovel.logradouro = dto.logradouro
        imovel.logradouroFiltro = QueryUtils.textoFiltro(dto.logradouro)
        // For example, semNumero true stores S/N whatever number was sent, while null or false
        // keeps dto.numero.
        imovel.numero = if (dto.semNumero == true) "S/N" else dto.numero
        // A null semNumero is stored as false.
        imovel.stSemNumero = dto.semNumero ?: false
        imovel.complemento = dto.complemento
        imovel.pontoReferencia = dto.pontoReferencia
        imovel.dseiId = dto.dseiId
        imovel.poloBaseId = dto.poloBaseId
        imovel.aldeiaId = dto.aldeiaId
        imovel.numeroResidenciaIndigena = dto.numeroResidenciaIndigena
        imovel.nuMoradores = dto.numeroMoradores
        imovel.tipoAbastecimentoAguaId = dto.tipoAbastecimentoAguaId
        imovel.tipoAcessoDomicilioId = dto.tipoAcessoDomicilioId
        imovel.tipoDestinoLixoId = dto.tipoDestinoLixoId
        imovel.tipoDomicilioId = dto.tipoDomicilioId
        imovel.tipoEscoamentoSanitarId = dto.tipoEscoamentoSanitarioId
        imovel.tipoLocalizacaoId = dto.tipoLocalizacaoId
        imovel.tipoMaterialParedeId = dto.tipoMaterialParedeId
        imovel.tipoPosseTerraId = dto.tipoPosseTerraId
        imovel.tipoSituacaoMoradiaId = dto.tipoSituacaoMoradiaId
        imovel.tipoTratamentoAguaId = dto.tipoTratamentoAguaId
        // The nullable Boolean is stored as 1 for true, 0 for false, or null when it was not
        // given.
        imovel.stEnergiaEletrica = dto.energiaEletrica?.let { if (it) 1 else 0 }
        imovel.tipoOrigemEnergiaEletricaId = dto.tipoOrigemEnergiaEletricaId
        imovel.nomeInstituicaoPermanencia = dto.nomeInstituicaoPermanencia
        imovel.stOutrosProfissionaisVinculados = dto.outrosProfissionaisVinculados
        imovel.nomeResponsavelTecnico = dto.nomeResponsavelTecnico
        imovel.contatoResponsavelTecnico = dto.contatoResponsavelTecnico
        imovel.cnsResponsavelTecnico = dto.cnsResponsavelTecnico
        imovel.cargoInstituicao = dto.cargoResponsavelTecnico
        // A registration is complete once it tells the kind of home and its walls and water
        imovel.isCadastroCompleto = dto.tipoDomicilioId != null && dto.tipoMaterialParedeId != null &&
            dto.tipoAbastecimentoAguaId != null
        // Persisting here gives a new household its id, which the animals lookup and the family
        // subquery below need. An existing household is already stored.
        if (imovel.id == null) {
            dao.persist(imovel)
        }
        // The ficha is written after every field is set, so the household's last-update time
        // matches this save.
        novaFicha(imovel, dto.cnes)

        // A null animals block leaves any stored animals row as it is. Otherwise the household's
        // first row is updated, or a new one is made and linked to the household.
        dto.animais?.let { animais ->
            val animaisDomicilio = dao.queryFactory()
                .selectFrom(QAnimaisDomicilio.animaisDomicilio)
                .where(QAnimaisDomicilio.animaisDomicilio.cdsDomicilioId.eq(imovel.id))
                .fetchFirst() ?: AnimaisDomicilio().apply { cdsDomicilio = imovel }
            animaisDomicilio.possuiAnimais = animais.possuiAnimais
            // The answer is stored twice, as a Boolean and as a number; for example, possuiAnimais
            // true gives stAnimais 1.
            animaisDomicilio.stAnimais = if (animais.possuiAnimais) 1 else 0
            animaisDomicilio.numeroAnimais = animais.quantidadeAnimais
            animaisDomicilio.possuiGato = animais.possuiGato
            animaisDomicilio.possuiCachorro = animais.possuiCachorro
            animaisDomicilio.possuiPassaro = animais.possuiPassaro
            animaisDomicilio.possuiMacaco = animais.possuiMacaco
            animaisDomicilio.possuiGalinha = animais.possuiGalinha
            animaisDomicilio.possuiPorco = animais.possuiPorco
            animaisDomicilio.possuiRepteis = animais.possuiRepteis
            animaisDomicilio.possuiOutros = animais.possuiOutros
            // Only a new row is persisted; an existing row is changed in place.
            if (animaisDomicilio.id == null) {
                dao.persist(animaisDomicilio)
            }
        }

        // Runs after the household has an id, so the subquery can match this household's families.
        cidadaos.forEach { (cidadao, input) ->
            if (input.mudouSe == true) {
                // Marks the citizen as moved only in the families of this household; memberships
                // in other households are not touched.
                dao.queryFactory().update(QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar)
                    .set(QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar.mudouSe, true)
                    .where(QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar.cidadaoId.eq(cidadao.id))
                    .where(QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar.familiaId.`in`(
                        dao.queryFactory().select(QFamilia.familia.id).from(QFamilia.familia)
                            .where(QFamilia.familia.domicilioId.eq(imovel.id))
                    ))
                    .execute()
            }
            // A death record sets the flag, date and certificate number. Without one, an earlier
            // recorded death is left as it is, not cleared.
            input.registroObito?.let {
                cidadao.faleceu = true
                cidadao.dataObito = DateUtils.asDate(it.dataObito)
                cidadao.numeroDocumentoObito = it.numeroDeclaracaoObito
            }
        }
    }

    /**
     * Inactivates a household (and its families' link to it) with a ficha of its own; gives what
     * the audit records, or null when the household is gone or already inactive.
     */
    @Transactional
    fun inativarImovel(imovelInativacao: ImovelInativacaoDto): AuditoriaTerritorioItemDto? {
        val imovel = dao.find(CdsDomicilio::class.java, imovelInativacao.imovelId)
        // An already inactive household gives null, so a repeated call writes no second ficha; a
        // null status counts as active and goes on.
        if (imovel == null || imovel.statusAtivo == false) {
            return null
        }
        imovel.statusAtivo = false
        // Families keep their household id but are flagged as linked to an inactive household.
        dao.queryFactory().update(QFamilia.familia)
            .set(QFamilia.familia.domicilioAtivo, false)
            .where(QFamilia.familia.domicilioId.eq(imovel.id))
            .execute()
        // The transport row's CNES comes from the request's transport data when given, or else
        // from the household's own CNES.
        val uuidFicha = novaFicha(imovel, imovelInativacao.dadoTransp?.cnesDadoSerializado ?: imovel.cnes)
        // The audit item carries the household id and the UUID of the ficha just written.
        return AuditoriaTerritorioItemDto(imovel.id, uuidFicha)
    }

    /**
     * Writes the household's new Ficha de Cadastro Domiciliar, as the current version of its
     * registration, and its transport row in the current layout; the household points at it.
     */
    private fun novaFicha(imovel: CdsDomicilio, cnes: String?): String {
        // A household with no earlier ficha, such as a new one, skips this step. Otherwise its
        // previous ficha loses the current flag, so only the newest ficha of the household holds
        // 1.
        imovel.uuidUltimaFicha?.let {
            dao.queryFactory().update(QCdsCadastroDomiciliar.cdsCadastroDomiciliar)
                .set(QCdsCadastroDomiciliar.cdsCadastroDomiciliar.statusVersaoAtual, 0)
                .where(QCdsCadastroDomiciliar.cdsCadastroDomiciliar.uuid.eq(it))
                .execute()
        }
        val uuidFicha = UUID.randomUUID().toString()
        // The new ficha is stored already in the sent status, with the current-version flag set to
        // 1.
        dao.persist(CdsCadastroDomiciliar().apply {
            uuid = uuidFicha
            statusFicha = StatusFichaEnum.ENVIADA.id.toInt()
            statusVersaoAtual = 1
        })
        dao.persist(DadoTransp().apply {
            this.uuidFicha = uuidFicha
            // The version packs the transport layout into one number; for example, 3.2.1 gives
            // 3*10000 + 2*100 + 1 = 30201, which stays readable only while minor and revision stay
            // under 100.
            versao = TransportVersionEnum.getCurrent().let { it.major * 10000L + it.minor * 100L + it.revision }
            cnesDadoSerializado = cnes
        })
        // The household now points at the new UUID, which the next change to it will mark as no
        // longer current.
        imovel.uuidUltimaFicha = uuidFicha
        imovel.dataUltimaAtualizacao = Date.from(Instant.now(clock))
        return uuidFicha
    }
}

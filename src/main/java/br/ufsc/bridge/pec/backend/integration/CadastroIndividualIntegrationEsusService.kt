/*
 * Turns an incoming individual registration form into changes on a Cidadao plus a stored
 * CdsCadastroIndividual row, all in one transaction. saveCadastroIndividual first finds the
 * earlier citizen through cidadaoByOrigem, which follows the uuidUltimaFicha link that each saved
 * form leaves on its citizen. It then marks the earlier forms of that origin as not current. Next
 * it either records a refusal or runs processar, which applies identificar and registrarBlocos.
 * The form is written as JSON so that loadCadastroIndividual can rebuild the DTO.
 */
package br.ufsc.bridge.pec.backend.integration

import br.gov.bradebex.esus.model.cds.PerguntaDetalhe
import br.gov.bradebex.esus.model.cds.cadastroindividual.CdsCadastroIndividual
import br.gov.bradebex.esus.model.cds.cadastroindividual.q4.QCdsCadastroIndividual.cdsCadastroIndividual
import br.ufsc.bridge.pec.backend.integration.exception.LoadTransmissibleEsusException
import br.ufsc.bridge.pec.backend.integration.model.transmissible.CadastroIndividualThriftDto
import br.ufsc.bridge.pec.backend.integration.model.transmissible.IdentificacaoUsuarioCidadaoThriftDto
import br.ufsc.bridge.pec.backend.module.cidadao.model.PerguntaSaidaCadastroEnum
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cbo.q4.QCbo.cbo
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.cidadao.CondicoesSaudeAutorreferidas
import br.ufsc.bridge.pec.model.cidadao.Deficiencia
import br.ufsc.bridge.pec.model.cidadao.Escolaridade
import br.ufsc.bridge.pec.model.cidadao.EstadoCivil
import br.ufsc.bridge.pec.model.cidadao.InformacoesSociodemograficas
import br.ufsc.bridge.pec.model.cidadao.JustificativaNaoPossuiCpf
import br.ufsc.bridge.pec.model.cidadao.PovoComunidadeTradicional
import br.ufsc.bridge.pec.model.cidadao.QuantidadeAlimentacaoDiaria
import br.ufsc.bridge.pec.model.cidadao.RLInformacoesSociodemograficasDeficiencia
import br.ufsc.bridge.pec.model.cidadao.RLSituacaoDeRuaHigienePessoal
import br.ufsc.bridge.pec.model.cidadao.RLSituacaoDeRuaOrigemAlimentacao
import br.ufsc.bridge.pec.model.cidadao.SituacaoDeRua
import br.ufsc.bridge.pec.model.cidadao.TempoSituacaoDeRua
import br.ufsc.bridge.pec.model.cidadao.TipoAcessoHigienePessoal
import br.ufsc.bridge.pec.model.cidadao.TipoOrigemAlimentacao
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao.cidadao
import br.ufsc.bridge.pec.model.cidadao.q4.QCondicoesSaudeAutorreferidas.condicoesSaudeAutorreferidas
import br.ufsc.bridge.pec.model.cidadao.q4.QInformacoesSociodemograficas.informacoesSociodemograficas
import br.ufsc.bridge.pec.model.cidadao.q4.QRLInformacoesSociodemograficasDeficiencia.rLInformacoesSociodemograficasDeficiencia
import br.ufsc.bridge.pec.model.cidadao.q4.QRLSituacaoDeRuaHigienePessoal.rLSituacaoDeRuaHigienePessoal
import br.ufsc.bridge.pec.model.cidadao.q4.QRLSituacaoDeRuaOrigemAlimentacao.rLSituacaoDeRuaOrigemAlimentacao
import br.ufsc.bridge.pec.model.cidadao.q4.QSituacaoDeRua.situacaoDeRua
import br.ufsc.bridge.pec.model.common.Etnia
import br.ufsc.bridge.pec.model.common.Nacionalidade
import br.ufsc.bridge.pec.model.common.RacaCor
import br.ufsc.bridge.pec.model.endereco.Pais
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade.localidade
import br.ufsc.bridge.pec.model.enums.IdentidadeGeneroDbEnum
import br.ufsc.bridge.pec.model.enums.OrientacaoSexualDbEnum
import br.ufsc.bridge.pec.model.enums.Sexo
import br.ufsc.bridge.pec.model.enums.TipoSanguineo
import br.ufsc.bridge.pec.model.enums.TipoSanguineoEnum
import com.fasterxml.jackson.databind.ObjectMapper
import org.apache.commons.lang3.StringUtils
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional
import java.util.Date
import java.util.UUID

/**
 * Keeps the individual registration forms (fichas de cadastro individual) and processes each new one into the
 * citizen's record: a form that updates an earlier one (same originating form) updates that form's citizen, a first
 * form makes a new citizen. The form is kept whole (JSON) so that it can be read back and updated later.
 */
@Service
class CadastroIndividualIntegrationEsusService(
    private val dao: DAO,
    private val objectMapper: ObjectMapper,
) {

    /**
     * The bulk update, the citizen changes and the new rows commit or roll back together, so a
     * failure in processar leaves neither the citizen nor the form half written.
     */
    @Transactional
    fun saveCadastroIndividual(cadastro: CadastroIndividualThriftDto, versao: String) {
        // The flag is a nullable Boolean; comparing it with true counts null as no refusal.
        val recusa = cadastro.statusTermoRecusaCadastroIndividualAtencaoBasica == true
        // Only a form flagged as updated looks for an earlier citizen. A form whose
        // fichaAtualizada is false or null gets a new citizen, unless it is a refusal, even when
        // its origin matches a stored one.
        val cidadaoAnterior = if (cadastro.fichaAtualizada == true) cidadaoByOrigem(cadastro.uuidFichaOriginadora) else null
        // This runs before the new form is persisted, so only the earlier rows of this origin lose
        // stVersaoAtual. The new row shares uuidOrigem, is written afterwards with stVersaoAtual
        // true, and stays the current one.
        dao.queryFactory().update(cdsCadastroIndividual)
            .set(cdsCadastroIndividual.stVersaoAtual, false)
            .where(cdsCadastroIndividual.uuidOrigem.eq(cadastro.uuidFichaOriginadora))
            .execute()

        // A refusal with no earlier citizen touches no citizen, and the form is saved with
        // uuidGrupo null. A refusal for a known citizen only stamps dataUltimaRecusa. Any other
        // form goes through processar, applied to the earlier citizen or to a newly persisted one.
        val cidadao = when {
            recusa && cidadaoAnterior == null -> null
            // This is non-null here, because the first branch took the null case.
            recusa -> cidadaoAnterior!!.apply { dataUltimaRecusa = Date() }
            else -> processar(cadastro, cidadaoAnterior ?: novoCidadao())
        }
        // cidadaoByOrigem follows this link when the next update of the same origin arrives. The
        // citizen is managed, so the change is written at commit.
        cidadao?.uuidUltimaFicha = cadastro.uuid

        val identificacao = cadastro.identificacaoUsuarioCidadao
        dao.persist(CdsCadastroIndividual().apply {
            uuid = cadastro.uuid
            uuidOrigem = cadastro.uuidFichaOriginadora
            uuidGrupo = cidadao?.uuid
            // The form's CNS wins; when it has none, the citizen's stored CNS is copied, just as
            // identificar keeps it. With a refusal for an unknown citizen, both may be null.
            cnsCidadao = identificacao?.cnsCidadao ?: cidadao?.cns
            cpfCidadao = identificacao?.cpfCidadao ?: cidadao?.cpf
            dataCadastro = Date()
            stFicha = FICHA_ENVIADA
            // Both refusal columns come from the same flag, one as 1 or 0 and the other as a
            // Boolean.
            stRecusaCadastro = if (recusa) 1 else 0
            statusRecusaCadastro = recusa
            stVersaoAtual = true
            versaoTransport = versao
            // The whole DTO is serialized here, and this text is what loadCadastroIndividual
            // parses.
            conteudo = objectMapper.writeValueAsString(cadastro)
        })
    }

    /**
     * The form of this uuid as it was saved; throws LoadTransmissibleEsusException when there is none or it can't be
     * read.
     */
    fun loadCadastroIndividual(uuid: String?): CadastroIndividualThriftDto? {
        // fetchFirst takes the first match if several rows share the uuid. When there is no row,
        // LoadTransmissibleEsusException is thrown before any parsing.
        val conteudo = dao.queryFactory().select(cdsCadastroIndividual.conteudo).from(cdsCadastroIndividual)
            .where(cdsCadastroIndividual.uuid.eq(uuid)).fetchFirst()
            ?: throw LoadTransmissibleEsusException("Ficha de cadastro individual de uuid $uuid não encontrada.")
        // Any failure in readValue is rethrown with the uuid in the message and the original
        // exception as its cause.
        return try {
            objectMapper.readValue(conteudo, CadastroIndividualThriftDto::class.java)
        } catch (e: Exception) {
            throw LoadTransmissibleEsusException("Ficha de cadastro individual de uuid $uuid ilegível.", e)
        }
    }

    /**
     * The citizen whose last form comes from this originating form.
     */
    private fun cidadaoByOrigem(uuidOrigem: String?): Cidadao? = dao.queryFactory().selectFrom(cidadao)
        .where(
            cidadao.uuidUltimaFicha.`in`(
                dao.queryFactory().select(cdsCadastroIndividual.uuid).from(cdsCadastroIndividual)
                    .where(cdsCadastroIndividual.uuidOrigem.eq(uuidOrigem))
            ).or(cidadao.uuidUltimaFicha.eq(uuidOrigem))
        )
        .fetchFirst()

    /**
     * The citizen is persisted at once with a random UUID, so the form row can store it as
     * uuidGrupo and the blocks in registrarBlocos can point to this citizen. It starts active,
     * shown, not unified, with the CADSUS flags off.
     */
    private fun novoCidadao() = Cidadao().apply {
        ativo = true
        ativoParaExibicao = true
        unificado = false
        stRegistroCadsus = false
        dadosObitoCadsus = false
        uuid = UUID.randomUUID().toString()
        dao.persist(this)
    }

    /**
     * The identification block is applied only when present, so a form without it keeps the stored
     * name, documents and birth data. The exit fields and dataAtualizado are set on every call.
     */
    private fun processar(cadastro: CadastroIndividualThriftDto, cidadao: Cidadao): Cidadao {
        cadastro.identificacaoUsuarioCidadao?.let { identificar(cidadao, it) }
        cadastro.informacoesSocioDemograficas?.let { socio ->
            cidadao.desejaInformarIdentidadeGenero = socio.statusDesejaInformarIdentidadeGenero
            // The id is matched against the enum's ids. An unknown id clears the stored value just
            // as an absent one does, and orientação sexual follows the same rule.
            cidadao.identidadeGeneroDbEnum = socio.identidadeGeneroCidadao?.let { id -> IdentidadeGeneroDbEnum.values().find { it.id == id } }
            cidadao.desejaInformarOrientacaoSexual = socio.statusDesejaInformarOrientacaoSexual
            cidadao.orientacaoSexualDbEnum = socio.orientacaoSexualCidadao?.let { id -> OrientacaoSexualDbEnum.values().find { it.id == id } }
            cidadao.escolaridade = socio.grauInstrucaoCidadao?.let { dao.getReference(Escolaridade::class.java, it) }
            // The occupation is looked up by its CBO 2002 code, taking the first match. A code
            // with no match clears the occupation.
            cidadao.ocupacao = socio.ocupacaoCodigoCbo2002?.let {
                dao.queryFactory().selectFrom(cbo).where(cbo.cbo2002.eq(it)).fetchFirst()
            }
        }
        registrarBlocos(cadastro, cidadao)
        val saida = cadastro.saidaCidadaoCadastro
        // Example: an exit motive equal to SAIDA_CIDADAO_OBITO's id sets faleceu true and keeps
        // the date and the DO number. Any other motive, or no exit data, sets faleceu false and
        // clears both.
        val obito = saida?.motivoSaidaCidadao == PerguntaSaidaCadastroEnum.SAIDA_CIDADAO_OBITO.id
        cidadao.faleceu = obito
        cidadao.dataObito = if (obito) saida?.dataObito?.let { Date(it) } else null
        cidadao.numeroDocumentoObito = if (obito) saida?.numeroDO else null
        // This is read from the identification block even when the block is absent, in which case
        // null is stored.
        cidadao.statusForaArea = cadastro.identificacaoUsuarioCidadao?.stForaArea
        cidadao.dataAtualizado = Date()
        return cidadao
    }

    /**
     * The form's sociodemographic, self-reported health and street-situation blocks, each kept in the citizen's one
     * record of its kind (made on the first form that brings the block).
     */
    private fun registrarBlocos(cadastro: CadastroIndividualThriftDto, cidadao: Cidadao) {
        // Fetches the citizen's sociodemographic row, or persists a new one linked to the citizen.
        // A form without this block leaves the stored row untouched.
        cadastro.informacoesSocioDemograficas?.let { socio ->
            val info = dao.queryFactory().selectFrom(informacoesSociodemograficas)
                .where(informacoesSociodemograficas.cidadao().eq(cidadao)).fetchFirst()
                ?: InformacoesSociodemograficas().also { it.cidadao = cidadao; dao.persist(it) }
            info.possuiDeficiencia = socio.statusTemAlgumaDeficiencia
            info.isMembroComunidadeTradicional = socio.statusMembroPovoComunidadeTradicional
            info.povoComunidadeTradicional = socio.coPovoComunidadeTradicional?.let { dao.getReference(PovoComunidadeTradicional::class.java, it) }
            // Deficiencies are replaced, not merged: every stored link is deleted, then one row is
            // inserted per id in the form. Example: stored {1, 2} and form {2, 3} leave links to 2
            // and 3 only. An empty or missing list leaves none.
            dao.queryFactory().delete(rLInformacoesSociodemograficasDeficiencia)
                .where(rLInformacoesSociodemograficasDeficiencia.informacoesSociodemograficas().eq(info)).execute()
            socio.deficienciasCidadao.orEmpty().forEach { id ->
                dao.persist(RLInformacoesSociodemograficasDeficiencia().apply {
                    informacoesSociodemograficas = info
                    deficiencia = dao.getReference(Deficiencia::class.java, id)
                })
            }
        }
        // Uses the same find-or-create pattern for self-reported health. Every field is
        // overwritten from the form, so a null answer clears the stored value.
        cadastro.condicoesDeSaude?.let { c ->
            (dao.queryFactory().selectFrom(condicoesSaudeAutorreferidas).where(condicoesSaudeAutorreferidas.cidadao().eq(cidadao)).fetchFirst()
                ?: CondicoesSaudeAutorreferidas().also { it.cidadao = cidadao; dao.persist(it) }).apply {
                stGestante = c.statusEhGestante
                pesoAutorreferido = c.situacaoPeso?.let { dao.getReference(PerguntaDetalhe::class.java, it) }
                stAcamado = c.statusEstaAcamado
                stDomiciliar = c.statusEstaDomiciliado
                stFumante = c.statusEhFumante
                stUsoAlcool = c.statusEhDependenteAlcool
                stUsoOutrasDrogas = c.statusEhDependenteOutrasDrogas
                stPraticasComplementares = c.statusUsaOutrasPraticasIntegrativasOuComplementares
                stProblemaSaudeMental = c.statusDiagnosticoMental
                stHipertensaoArterial = c.statusTemHipertensaoArterial
                stDiabetes = c.statusTemDiabetes
                stCancer = c.statusTemTeveCancer
                stDerrame = c.statusTeveAvcDerrame
                stInfarto = c.statusTeveInfarto
                stHanseniase = c.statusTemHanseniase
                stTuberculose = c.statusTemTuberculose
                stDoencaCardiaca = c.statusTeveDoencaCardiaca
                stProblemaRins = c.statusTemTeveDoencasRins
                stDoencaRespiratoria = c.statusTemDoencaRespiratoria
                stInternacaoUltimos12Meses = c.statusTeveInternadoEm12Meses
                stPlantasMedicinais = c.statusUsaPlantaMedicinais
                condicaoSaude1 = c.descricaoOutraCondicao1
                condicaoSaude2 = c.descricaoOutraCondicao2
                condicaoSaude3 = c.descricaoOutraCondicao3
            }
        }
        // Find-or-create for the street situation. The row must exist before the link rows below
        // can point to it.
        cadastro.emSituacaoDeRua?.let { r ->
            val rua = (dao.queryFactory().selectFrom(situacaoDeRua).where(situacaoDeRua.cidadao().eq(cidadao)).fetchFirst()
                ?: SituacaoDeRua().also { it.cidadao = cidadao; dao.persist(it) }).apply {
                stSituacaoDeRua = r.statusSituacaoRua
                tempoSituacaoDeRua = r.tempoSituacaoRua?.let { dao.getReference(TempoSituacaoDeRua::class.java, it) }
                quantidadeAlimentacaoDiaria = r.quantidadeAlimentacoesAoDiaSituacaoRua?.let { dao.getReference(QuantidadeAlimentacaoDiaria::class.java, it) }
                recebeAlgumBeneficio = r.statusRecebeBeneficio
                possuiReferenciaFamiliar = r.statusPossuiReferenciaFamiliar
                stAcompanhadoOutraInstituicao = r.statusAcompanhadoPorOutraInstituicao
                instituicaoAcompanhamento = r.outraInstituicaoQueAcompanha
                stAcessoHigienePessoal = r.statusTemAcessoHigienePessoalSituacaoRua
                stVisitaFamiliarComFrequencia = r.statusVisitaFamiliarFrequentemente
                grauParentescoVisitaFamiliar = r.grauParentescoFamiliarFrequentado
            }
            // Food origins, and hygiene access below, are replaced the same way as deficiencies:
            // all links of this row are deleted, then one link is inserted per id.
            dao.queryFactory().delete(rLSituacaoDeRuaOrigemAlimentacao).where(rLSituacaoDeRuaOrigemAlimentacao.situacaoRua().eq(rua)).execute()
            r.origemAlimentoSituacaoRua.orEmpty().forEach { id ->
                dao.persist(RLSituacaoDeRuaOrigemAlimentacao().apply {
                    situacaoRua = rua
                    tipoOrigemAlimentacao = dao.getReference(TipoOrigemAlimentacao::class.java, id)
                })
            }
            dao.queryFactory().delete(rLSituacaoDeRuaHigienePessoal).where(rLSituacaoDeRuaHigienePessoal.situacaoRua().eq(rua)).execute()
            r.higienePessoalSituacaoRua.orEmpty().forEach { id ->
                dao.persist(RLSituacaoDeRuaHigienePessoal().apply {
                    situacaoRua = rua
                    tipoAcessoHigienePessoal = dao.getReference(TipoAcessoHigienePessoal::class.java, id)
                })
            }
        }
    }

    /**
     * Overwrites the citizen's identification from the form. Blank optional texts become null, and
     * absent fields clear the stored value, except for CNS.
     */
    private fun identificar(cidadao: Cidadao, id: IdentificacaoUsuarioCidadaoThriftDto) {
        // Example: " maria  da silva " becomes "MARIA DA SILVA". StringUtils passes null through,
        // so a missing name stores null.
        cidadao.nome = StringUtils.normalizeSpace(StringUtils.upperCase(id.nomeCidadao))
        // A blank social name is stored as null.
        cidadao.nomeSocial = id.nomeSocial?.takeIf { it.isNotBlank() }?.let { StringUtils.normalizeSpace(it.uppercase()) }
        cidadao.dataNascimento = id.dataNascimentoCidadao?.let { Date(it) }
        cidadao.sexo = id.sexoCidadao?.let { Sexo.getSexoById(it) }
        cidadao.racaCor = id.racaCorCidadao?.let { dao.getReference(RacaCor::class.java, it) }
        cidadao.etnia = id.etnia?.let { dao.getReference(Etnia::class.java, it) }
        // With the unknown-mother flag set, any mother name in the form is discarded; the father's
        // name follows the same rule.
        cidadao.desconheceNomeMae = id.desconheceNomeMae == true
        cidadao.nomeMae = if (id.desconheceNomeMae == true) null else StringUtils.normalizeSpace(id.nomeMaeCidadao)
        cidadao.desconheceNomePai = id.desconheceNomePai == true
        cidadao.nomePai = if (id.desconheceNomePai == true) null else StringUtils.normalizeSpace(id.nomePaiCidadao)
        cidadao.nacionalidade = id.nacionalidadeCidadao?.let { dao.getReference(Nacionalidade::class.java, it) }
        // Finds the birth place by IBGE code, taking the first match; an unmatched code stores
        // null.
        cidadao.localidadeNascimento = id.codigoIbgeMunicipioNascimento?.let {
            dao.queryFactory().selectFrom(localidade).where(localidade.ibge.eq(it)).fetchFirst()
        }
        cidadao.paisNascimento = id.paisNascimento?.let { dao.getReference(Pais::class.java, it) }
        cidadao.dataNaturalizacao = id.dtNaturalizacao?.let { Date(it) }
        cidadao.portariaNaturalizacao = id.portariaNaturalizacao
        cidadao.dataEntradaBrasil = id.dtEntradaBrasil?.let { Date(it) }
        // A blank CPF is stored as null, whereas a missing CNS leaves the stored one as it is.
        cidadao.cpf = id.cpfCidadao?.takeIf { it.isNotBlank() }
        // a form without CNS keeps the stored one
        id.cnsCidadao?.takeIf { it.isNotBlank() }?.let { cidadao.cns = it }
        cidadao.email = id.emailCidadao?.takeIf { it.isNotBlank() }
        cidadao.telefoneCelular = id.telefoneCelular?.takeIf { it.isNotBlank() }
        cidadao.nisPisPasep = id.numeroNisPisPasep?.takeIf { it.isNotBlank() }
        cidadao.numeroDnv = id.numeroDnv?.takeIf { it.isNotBlank() }
        cidadao.microArea = id.microArea
        cidadao.stNaoPossuiCpf = id.stNaoPossuiCpf
        cidadao.justificativaNaoPossuiCpf = id.justificativaNaoPossuiCpf?.let { dao.getReference(JustificativaNaoPossuiCpf::class.java, it) }
        cidadao.estadoCivil = id.estadoCivil?.let { dao.getReference(EstadoCivil::class.java, it) }
        // The id is matched in TipoSanguineoEnum, then the TipoSanguineo constant with the same
        // name is taken. valueOf needs that name to exist in TipoSanguineo, and an unknown id
        // stores null.
        cidadao.tipoSanguineo = id.tipoSanguineo?.let { tipo -> TipoSanguineoEnum.values().find { it.id == tipo } }?.let { TipoSanguineo.valueOf(it.name) }
    }

    companion object {
        /** stFicha of a form made in this installation (sent, as opposed to one still being filled). */
        const val FICHA_ENVIADA = "1"
    }
}

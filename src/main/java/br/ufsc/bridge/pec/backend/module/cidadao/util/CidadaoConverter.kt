/*
 * Turns a citizen form input into the Thrift DTO for an individual registration record, filling
 * each section of the record from the matching part of the input.
 * convertToCadastroIndividualThriftDto is the entry point and calls the internal convert methods,
 * each of which maps one sub-object to its own builder. The only lookups are for the citizen's
 * latest record, the birth municipality, the village's locality and the birth state. Every other
 * value is copied across, turned into an enum id or turned into a date time value. The class holds
 * no mutable state, so the helpers can be called in any order and on their own.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.util

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.integration.model.transmissible.CadastroIndividualThriftDto
import br.ufsc.bridge.pec.backend.integration.model.transmissible.CidadaoAldeadoThriftDto
import br.ufsc.bridge.pec.backend.integration.model.transmissible.CondicoesDeSaudeThriftDto
import br.ufsc.bridge.pec.backend.integration.model.transmissible.EmSituacaoDeRuaThriftDto
import br.ufsc.bridge.pec.backend.integration.model.transmissible.IdentificacaoUsuarioCidadaoThriftDto
import br.ufsc.bridge.pec.backend.integration.model.transmissible.InformacoesSocioEconomicasThriftDto
import br.ufsc.bridge.pec.backend.integration.model.transmissible.InformacoesSociodemograficasThriftDto
import br.ufsc.bridge.pec.backend.integration.model.transmissible.SaidaCidadaoCadastroThriftDto
import br.ufsc.bridge.pec.backend.integration.model.transmissible.UnicaLotacaoHeaderThriftDto
import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaoUltimaFichaByCidadaoIdQuery
import br.ufsc.bridge.pec.backend.module.cidadao.model.CidadaoInput
import br.ufsc.bridge.pec.backend.module.cidadao.model.CondicoesSaudeAutorreferidasInput
import br.ufsc.bridge.pec.backend.module.cidadao.model.InformacoesSocioEconomicasInput
import br.ufsc.bridge.pec.backend.module.cidadao.model.InformacoesSociodemograficasInput
import br.ufsc.bridge.pec.backend.module.cidadao.model.PerguntaSaidaCadastroEnum
import br.ufsc.bridge.pec.backend.module.cidadao.model.SituacaoDeRuaInput
import br.ufsc.bridge.pec.backend.module.cidadao.model.VinculacaoCidadaoTerritorioInput
import br.ufsc.bridge.pec.backend.module.cidadao.service.AldeiaService
import br.ufsc.bridge.pec.backend.module.localidade.service.LocalidadeService
import br.ufsc.bridge.pec.backend.module.uf.service.UfService
import br.ufsc.bridge.pec.backend.util.isBlank
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.model.enums.BeneficioDbEnum
import br.ufsc.bridge.pec.model.enums.CdsOrigemEnum
import br.ufsc.bridge.pec.model.enums.NacionalidadeDbEnum
import br.ufsc.bridge.pec.model.enums.TipoLocalNascimentoEnum

import java.time.LocalDate
import java.util.UUID

import org.apache.commons.lang3.BooleanUtils
import org.springframework.stereotype.Component

/**
 * Spring builds this as a bean and injects the four services; no call ever writes to them.
 */
@Component
class CidadaoConverter(
    private val localidadeService: LocalidadeService,
    private val cidadaoUltimaFichaByCidadaoIdQuery: CidadaoUltimaFichaByCidadaoIdQuery,
    private val ufService: UfService,
    private val aldeiaService: AldeiaService
) {

    /**
     * The returned record always gets a new uuid, but it points back to the citizen's latest
     * record when one exists, so a resubmission is marked as an update of that chain and not as a
     * new registration.
     */
    fun convertToCadastroIndividualThriftDto(
        input: CidadaoInput,
        codigoIbgeMunicipio: String
    ): CadastroIndividualThriftDto {
        // With no id the citizen is new and there is nothing to look up. Otherwise the query gives
        // the uuid of the citizen's latest record, if any.
        val cidadaoUuidsDto = input.id.notNull {
            cidadaoUltimaFichaByCidadaoIdQuery.execute(it)
        }
        val uuidOriginador = cidadaoUuidsDto.notNull { it.uuidCidadao }
        val cnes = input.vinculacaoCidadaoTerritorio?.cnes ?: ""
        // Runs on every call, so two conversions of the same input never share a uuid.
        val uuid = generateUuidCadastroIndividual(cnes)
        // Falls back to the fresh uuid when no originating uuid was found, making this record its
        // own originator.
        val uuidOrigem = uuidOriginador.notNull { uuidOriginador } ?: uuid
        // The new uuid is random, so in practice this is true only when an earlier uuid was found.
        // Example: an existing citizen whose latest record is "A" gives uuidOrigem "A" and a new
        // uuid "B", so fichaAtualizada is true.
        val fichaAtualizada = uuid != uuidOrigem

        return CadastroIndividualThriftDto
            .builder()
            // Ids
            .fichaAtualizada(fichaAtualizada)
            .uuid(uuid)
            .uuidFichaOriginadora(uuidOrigem)
            .tpCdsOrigem(CdsOrigemEnum.PEC.id)
            // Diz que o indivíduo NÃO recusou o cadastro individual na atenção básica
            .statusTermoRecusaCadastroIndividualAtencaoBasica(false)
            // Diz que o indivíduo NÃO está inativo
            .statusCadastroIndividualInativo(false)
            // Diz que o indivíduo NÃO gerou o cadastro de forma automática
            .statusGeradoAutomaticamente(false)
            .saidaCidadaoCadastro(convertSaida(input))
            .informacoesSocioEconomicas(
                convertInformacoesSocioeconomicas(input.informacoesSocioEconomicas, input.cidadaoAldeadoInput?.beneficios)
            )
            .condicoesDeSaude(input.condicoesSaudeAutorreferidas.notNull { convertCondicoesSaude(it) })
            .emSituacaoDeRua(convertSituacaoDeRua(input.stSituacaoDeRua, input.situacaoDeRua))
            .unicaLotacaoHeader(input.vinculacaoCidadaoTerritorio?.let { convertHeader(it, codigoIbgeMunicipio) })
            .identificacaoUsuarioCidadao(convertIdentificacaoUsuarioCidadao(input))
            .informacoesSocioDemograficas(convertInformacoesSociodemograficas(input))
            .cidadaoAldeado(convertCidadaoAldeado(input))
            .build()
    }

    /**
     * Puts the CNES before a random UUID. For example, CNES 1234567 gives "1234567-" followed by
     * the UUID. With no territory link the CNES is empty, so the value starts with the hyphen.
     */
    internal fun generateUuidCadastroIndividual(cnes: String) = "$cnes-${UUID.randomUUID()}"

    /**
     * Called only when the input has a territory link. The care date is set to noon of the current
     * day, not to the form's time, so every record made on the same day carries the same care
     * timestamp.
     */
    internal fun convertHeader(
        input: VinculacaoCidadaoTerritorioInput,
        codigoIbgeMunicipio: String,
    ): UnicaLotacaoHeaderThriftDto =
        UnicaLotacaoHeaderThriftDto
            .builder()
            .dataAtendimento(DateUtils.todayAtNoon().time)
            .cnes(input.cnes)
            .ine(input.ine)
            .profissionalCNS(input.cns)
            .cboCodigo_2002(input.cbo2002)
            .codigoIbgeMunicipio(codigoIbgeMunicipio)
            .build()

    /**
     * Works out the birth municipality IBGE code by one of two routes and then copies the
     * identification fields. Values that can be null simply stay null in the DTO.
     */
    internal fun convertIdentificacaoUsuarioCidadao(input: CidadaoInput): IdentificacaoUsuarioCidadaoThriftDto {
        // && binds tighter than ||, so this holds when the birth place is a village, or when a
        // Brazilian citizen has no birth municipality.
        val tipoLocalNascimentoAldeia = input.tipoLocalNascimento == TipoLocalNascimentoEnum.ALDEIA ||
                input.nacionalidade == NacionalidadeDbEnum.BRASILEIRA && input.municipioNascimento == null
        // On the village route each step may give null: no village id, no village locality link or
        // no municipality id. Any of these leaves the IBGE code null, and no municipality lookup
        // is made.
        val codigoIbge = if (tipoLocalNascimentoAldeia) {
            input.cidadaoAldeadoInput?.aldeiaNascimentoId?.let { aldeiaService.getRlAldeiaLocalidadeByAldeiaId(it)?.municipioId?.let { localidadeService.getById(it).ibge } }
        } else {
            // No municipality means no IBGE code, and no lookup is made.
            input.municipioNascimento?.let { localidadeService.getById(it).ibge }
        }
        return IdentificacaoUsuarioCidadaoThriftDto
            .builder()
            .nomeCidadao(input.nome)
            .nomeSocial(input.nomeSocial)
            .codigoIbgeMunicipioNascimento(codigoIbge)
            .dataNascimentoCidadao(DateUtils.asDate(input.dataNascimento).time)
            .desconheceNomeMae(input.desconheceNomeMae)
            .desconheceNomePai(input.desconheceNomePai)
            .nomeMaeCidadao(input.nomeMae)
            .nomePaiCidadao(input.nomePai)
            .emailCidadao(input.email?.lowercase())
            .nacionalidadeCidadao(input.nacionalidade.id)
            .cpfCidadao(input.cpf)
            .cnsCidadao(input.cpf.isBlank { input.cns })
            .cnsResponsavelFamiliar(input.vinculacaoCidadaoFamilia.cpfCnsResponsavelFamiliar.notNull { matchSafe(it, "\\d{15}") })
            .cpfResponsavelFamiliar(input.vinculacaoCidadaoFamilia.cpfCnsResponsavelFamiliar.notNull { matchSafe(it, "\\d{11}") })
            .telefoneCelular(input.telefoneCelular)
            .numeroNisPisPasep(input.nisPisPasep)
            .paisNascimento(input.paisNascimento)
            .racaCorCidadao(input.racaCor.id)
            .sexoCidadao(input.sexo.id)
            .statusEhResponsavel(input.vinculacaoCidadaoFamilia.isResponsavelFamiliar)
            .etnia(input.etniaId)
            .dtNaturalizacao(input.dataNaturalizacao.notNull { DateUtils.asDate(it)?.time })
            .portariaNaturalizacao(input.portariaNaturalizacao)
            .dtEntradaBrasil(input.dataEntradaPais.notNull { DateUtils.asDate(it)?.time })
            .microArea(input.vinculacaoCidadaoTerritorio?.microarea)
            .stForaArea(input.vinculacaoCidadaoTerritorio?.foraDeArea)
            .justificativaNaoPossuiCpf(input.justificativaNaoPossuiCpf?.id)
            .stNaoPossuiCpf(input.stNaoPossuiCpf)
            .numeroDnv(input.numeroDnv)
            .estadoCivil(input.estadoCivil?.id)
            .tipoSanguineo(input.tipoSanguineoEnum?.id)
            .build()
    }

    /**
     * Builds the sociodemographic section. Gender identity and sexual orientation come from the
     * top-level input, while the kinship degree comes from the family link.
     */
    internal fun convertInformacoesSociodemograficas(
        input: CidadaoInput,
    ): InformacoesSociodemograficasThriftDto {
        val cidadaoFamiliaInput = input.vinculacaoCidadaoFamilia
        // A missing section is replaced by a fresh input object, so the builder always gets values
        // from one object, whatever that object's defaults are.
        val sociodemograficasInput = input.informacoesSociodemograficas ?: InformacoesSociodemograficasInput()

        return InformacoesSociodemograficasThriftDto
            .builder()
            .statusFrequentaEscola(sociodemograficasInput.frequentaEscolaOuCreche)
            .responsavelPorCrianca(sociodemograficasInput.criancas0a9anosComQuemFica?.map { it.id })
            .situacaoMercadoTrabalhoCidadao(sociodemograficasInput.situacaoMercadoTrabalho?.id)
            .statusPossuiPlanoSaudePrivado(sociodemograficasInput.possuiPlanoSaudePrivado)
            .statusFrequentaBenzedeira(sociodemograficasInput.frequentaCuidadorTradicional)
            .statusParticipaGrupoComunitario(sociodemograficasInput.participaAlgumGrupoComunitario)
            .statusMembroPovoComunidadeTradicional(sociodemograficasInput.isMembroComunidadeTradicional)
            .coPovoComunidadeTradicional(sociodemograficasInput.povoComunidadeTradicional?.id)
            .statusTemAlgumaDeficiencia(sociodemograficasInput.possuiDeficiencia)
            .deficienciasCidadao(sociodemograficasInput.deficiencias?.map { it.id })
            .grauInstrucaoCidadao(sociodemograficasInput.escolaridade?.perguntaDetalheDbEnumId)
            .ocupacaoCodigoCbo2002(sociodemograficasInput.ocupacaoCbo2002)
            .relacaoParentescoCidadao(cidadaoFamiliaInput.grauParentescoResponsavelFamiliar?.id)
            .statusDesejaInformarIdentidadeGenero(input.desejaInformarIdentidadeGenero)
            .identidadeGeneroCidadao(input.identidadeGenero?.id)
            .statusDesejaInformarOrientacaoSexual(input.desejaInformarOrientacaoSexual)
            .orientacaoSexualCidadao(input.orientacaoSexual?.id)
            .statusAtendimentoSocioeducativo(sociodemograficasInput.isAtendimentoSocioeducativo)
            .tipoAtendimentoSocioeducativo(sociodemograficasInput.tipoAtendimentoSocioeducativo?.id)
            .tempoAtendimentoSocioeducativo(sociodemograficasInput.tempoAtendimentoSocioeducativo?.id)
            .build()
    }

    /**
     * Death takes precedence: a deceased citizen gets the death exit even if a territory exit is
     * also flagged. When neither flag is true the record has no exit section. BooleanUtils.isTrue
     * treats null as false.
     */
    internal fun convertSaida(
        input: CidadaoInput
    ): SaidaCidadaoCadastroThriftDto? {
        return if (BooleanUtils.isTrue(input.faleceu)) {
            convertSaidaFalecimento(input.dataObito, input.numeroDeclaracaoObito)
        } else {
            if (BooleanUtils.isTrue(input.vinculacaoCidadaoTerritorio?.saidaTerritorio)) {
                convertSaidaTerritorio()
            } else {
                null
            }
        }
    }

    /**
     * Both death fields may be null. The date is sent as the numeric time of the converted Date,
     * and a missing date goes through notNull.
     */
    internal fun convertSaidaFalecimento(dataObito: LocalDate?, numeroDeclaracaoObito: String?): SaidaCidadaoCadastroThriftDto =
        SaidaCidadaoCadastroThriftDto
            .builder()
            .motivoSaidaCidadao(PerguntaSaidaCadastroEnum.SAIDA_CIDADAO_OBITO.id)
            .dataObito(dataObito.notNull { DateUtils.asDate(it).time })
            .numeroDO(numeroDeclaracaoObito)
            .build()

    /**
     * A territory exit has only the reason code. No date or other detail is sent.
     */
    internal fun convertSaidaTerritorio(): SaidaCidadaoCadastroThriftDto = SaidaCidadaoCadastroThriftDto
        .builder()
        .motivoSaidaCidadao(PerguntaSaidaCadastroEnum.SAIDA_CIDADAO_MUDANCA_TERRITORIO.id)
        .build()

    /**
     * The social benefits come from the village section of the input, not from the socioeconomic
     * input. That is why they arrive as a separate argument. Either one may be null, and the
     * affected fields are then null.
     */
    internal fun convertInformacoesSocioeconomicas(
        input: InformacoesSocioEconomicasInput?,
        beneficios: Set<BeneficioDbEnum>?,
    ): InformacoesSocioEconomicasThriftDto =
        InformacoesSocioEconomicasThriftDto
            .builder()
            .alimentosAcabaramAntesTerDinheiroComprarMais(input?.statusAlimentosAcabaramAntesTerDinheiroComprarMais)
            .comeuAlgunsAlimentosQueTinhaDinheiroAcabou(input?.statusComeuAlgunsAlimentosQueTinhaDinheiroAcabou)
            .beneficiosSociais(beneficios?.map { it.id })
            .build()

    /**
     * Called only when self-reported health conditions are present. Otherwise the caller leaves
     * the section null. Each list of enums is sent as a list of ids.
     */
    internal fun convertCondicoesSaude(input: CondicoesSaudeAutorreferidasInput): CondicoesDeSaudeThriftDto =
        CondicoesDeSaudeThriftDto
            .builder()
            .statusEhGestante(input.stGestante)
            .maternidadeDeReferencia(input.maternidadeReferencia)
            .situacaoPeso(input.autodenominacaoPeso?.id)
            .statusEstaAcamado(input.stAcamado)
            .statusEstaDomiciliado(input.stDomiciliar)
            .statusEhFumante(input.stFumante)
            .statusEhDependenteAlcool(input.stUsoAlcool)
            .statusEhDependenteOutrasDrogas(input.stUsoOutrasDrogas)
            .statusUsaOutrasPraticasIntegrativasOuComplementares(input.stPraticasComplementares)
            .statusDiagnosticoMental(input.stProblemaSaudeMental)
            .statusTemHipertensaoArterial(input.stHipertensaoArterial)
            .statusTemDiabetes(input.stDiabetes)
            .statusTemTeveCancer(input.stCancer)
            .statusTeveAvcDerrame(input.stDerrame)
            .statusTeveInfarto(input.stInfarto)
            .statusTemHanseniase(input.stHanseniase)
            .statusTemTuberculose(input.stTuberculose)
            .statusTeveDoencaCardiaca(input.stDoencaCardiaca)
            .doencaCardiaca(input.doencaCardiaca?.map { it.id })
            .statusTemTeveDoencasRins(input.stProblemaRins)
            .doencaRins(input.doencaRins?.map { it.id })
            .statusTemDoencaRespiratoria(input.stDoencaRespiratoria)
            .doencaRespiratoria(input.doencasRespiratorias?.map { it.id })
            .statusTeveInternadoEm12Meses(input.stInternacaoUltimos12Meses)
            .descricaoCausaInternacaoEm12Meses(input.causaInternacaoUltimos12Meses)
            .statusUsaPlantaMedicinais(input.stPlantasMedicinais)
            .descricaoPlantasMedicinaisUsadas(input.plantasMedicinais)
            .descricaoOutraCondicao1(input.condicaoSaude1)
            .descricaoOutraCondicao2(input.condicaoSaude2)
            .descricaoOutraCondicao3(input.condicaoSaude3)
            .build()

    /**
     * Always builds the section, even when the citizen is not on the street. The street flag comes
     * from the top-level input, and each detail is null when the details input is missing.
     */
    internal fun convertSituacaoDeRua(stSituacaoDeRua: Boolean?, input: SituacaoDeRuaInput?): EmSituacaoDeRuaThriftDto =
        EmSituacaoDeRuaThriftDto
            .builder()
            .statusSituacaoRua(stSituacaoDeRua)
            .tempoSituacaoRua(input?.tempoSituacaoDeRua?.id)
            .statusRecebeBeneficio(input?.recebeAlgumBeneficio)
            .statusPossuiReferenciaFamiliar(input?.possuiReferenciaFamiliar)
            .quantidadeAlimentacoesAoDiaSituacaoRua(input?.quantidadeAlimentacaoDiaria?.id)
            .origemAlimentoSituacaoRua(input?.origemAlimentacao?.map { it.id })
            .statusAcompanhadoPorOutraInstituicao(input?.stAcompanhadoOutraInstituicao)
            .outraInstituicaoQueAcompanha(input?.instituicaoAcompanhamento)
            .statusTemAcessoHigienePessoalSituacaoRua(input?.stAcessoHigienePessoal)
            .higienePessoalSituacaoRua(input?.higienePessoal?.map { it.id })
            .statusVisitaFamiliarFrequentemente(input?.stVisitaFamiliarComFrequencia)
            .grauParentescoFamiliarFrequentado(input?.grauParentescoVisitaFamiliar)
            .build()

    /**
     * Builds the village section for every citizen. When the village input is missing, only the
     * village flag is set and every detail stays null.
     */
    internal fun convertCidadaoAldeado(input: CidadaoInput): CidadaoAldeadoThriftDto {
        val builder = CidadaoAldeadoThriftDto.builder()
        return builder.stCidadaoAldeado(input.isCidadaoAldeado)
            .nomeTradicional(input.cidadaoAldeadoInput?.nomeTradicional)
            .responsavelLegal(input.cidadaoAldeadoInput?.responsavelLegal)
            .localOcorrenciaNascimento(input.cidadaoAldeadoInput?.localOcorrenciaId?.toInt())
            .aldeiaNascimento(input.cidadaoAldeadoInput?.aldeiaNascimentoId)
            .dataReconhecimento(input.cidadaoAldeadoInput?.dtReconhecimento.notNull { DateUtils.asDate(it)?.time })
            .funcaoSocial(input.cidadaoAldeadoInput?.funcaoSocial?.toInt())
            .unidadeDaFunai(input.cidadaoAldeadoInput?.unidadeFunai)
            .livro(input.cidadaoAldeadoInput?.livro)
            .folha(input.cidadaoAldeadoInput?.folha)
            .numCadastroUnico(input.cidadaoAldeadoInput?.cadastroUnico)
            .dataEmissao(input.cidadaoAldeadoInput?.dtEmissao.notNull { DateUtils.asDate(it)?.time })
            .numeroDneUf(input.cidadaoAldeadoInput?.ufNascimentoId.notNull { ufService.getById(it).numeroDne })
            .dataAusencia(input.cidadaoAldeadoInput?.dtAusencia.notNull { DateUtils.asDate(it)?.time })
            .dataRetorno(input.cidadaoAldeadoInput?.dtRetorno.notNull { DateUtils.asDate(it)?.time })
            .build()
    }

    /**
     * Returns the content only when the whole string matches the pattern, not just a part of it.
     * Otherwise it returns null. The pattern is compiled anew on each call.
     */
    internal fun matchSafe(content: String, pattern: String): String? =
        content.takeIf { Regex(pattern).matches(it) }
}

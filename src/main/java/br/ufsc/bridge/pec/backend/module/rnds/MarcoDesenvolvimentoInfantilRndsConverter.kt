/*
 * Fills a cached JSON template for child developmental milestones with one patient's answers and
 * with entry identifiers. convert fetches the template from JsonFileCache, then build runs
 * buildHeader and buildBody on that same DocumentContext, each writing values at fixed JsonPath
 * locations, and returns the context mutated in place. The header takes its identifiers from the
 * caller's initialCode and its timestamps from the injected Clock, so a fixed Clock gives
 * repeatable output. The body copies each milestone field of the DTO into one answer code, at
 * positions fixed by the template's layout.
 */
package br.ufsc.bridge.pec.backend.module.rnds

import br.ufsc.bridge.pec.backend.module.rnds.cache.JsonFileCache
import br.ufsc.bridge.pec.backend.module.rnds.model.MarcoDesenvolvimentoInfantilDto
import com.jayway.jsonpath.DocumentContext
import java.time.Clock
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import org.springframework.stereotype.Component

/**
 * Apart from the injected cache and clock and an immutable formatter, the class keeps no state;
 * all output lives in the DocumentContext that convert returns.
 */
@Component
class MarcoDesenvolvimentoInfantilRndsConverter(
  val jsonFileCache: JsonFileCache,
  val clock: Clock,
) {
  /**
   * Timestamp pattern with milliseconds and an ISO offset; XXX prints Z for a zero offset and a
   * form like -03:00 otherwise, so the text follows the zone of the injected Clock.
   */
  private val dataTimeFormatter = DateTimeFormatter.ofPattern("""yyyy-MM-dd'T'HH:mm:ss.SSSXXX""")

  /**
   * initialCode feeds only the transient identifiers in the header, and the returned context is
   * the object obtained from the cache, after both the header and the body edits.
   */
  fun convert(dto: MarcoDesenvolvimentoInfantilDto, initialCode: Int): DocumentContext {
    // The template is looked up by its resource path; whether repeated calls share one document or
    // get separate copies is decided by JsonFileCache, and every step below writes into whatever
    // it returns.
    val jsonMarcoDesenvolvimento = jsonFileCache["rnds/MarcoDesenvolvimentoInfantilRAC.json"]
    return build(
      jsonMarcoDesenvolvimento = jsonMarcoDesenvolvimento,
      dto = dto,
      initialCode = initialCode,
    )
  }

  /**
   * Header and body touch disjoint paths (fullUrl, id, meta.lastUpdated and authored versus the
   * item tree), so their order does not change the result; the values both return are ignored,
   * since they are the same mutated context.
   */
  private fun build(
    jsonMarcoDesenvolvimento: DocumentContext,
    dto: MarcoDesenvolvimentoInfantilDto,
    initialCode: Int,
  ): DocumentContext {
    buildHeader(
      jsonMarcoDesenvolvimento = jsonMarcoDesenvolvimento,
      initialCode = initialCode,
    )
    buildBody(
      jsonMarcoDesenvolvimento = jsonMarcoDesenvolvimento,
      dto = dto,
    )
    return jsonMarcoDesenvolvimento
  }

  private fun buildHeader(jsonMarcoDesenvolvimento: DocumentContext, initialCode: Int): DocumentContext {
    // Example: initialCode 7 yields fullUrl urn:uuid:transient-7 and resource id transient-7,
    // keeping the entry URL and the resource id on the same number.
    jsonMarcoDesenvolvimento["$.fullUrl"] = "urn:uuid:transient-${initialCode}"
    jsonMarcoDesenvolvimento["$.resource.id"] = "transient-${initialCode}"
    // Each timestamp calls OffsetDateTime.now on its own, so with a ticking clock lastUpdated and
    // authored can differ by a millisecond or so; a fixed Clock makes them identical.
    jsonMarcoDesenvolvimento["$.resource.meta.lastUpdated"] = dataTimeFormatter.format(OffsetDateTime.now(clock))
    jsonMarcoDesenvolvimento["$.resource.authored"] = dataTimeFormatter.format(OffsetDateTime.now(clock))
    return jsonMarcoDesenvolvimento
  }

  /**
   * Copies 68 DTO values into answer[0].valueCoding.code of the nested items: groups item[0] to
   * item[2] take 16 answers each, item[3] takes 12 and item[4] takes 8. The mapping is purely
   * positional, so reordering items in the template or these lines pairs answers with the wrong
   * question without any error.
   */
  private fun buildBody(
    jsonMarcoDesenvolvimento: DocumentContext,
    dto: MarcoDesenvolvimentoInfantilDto,
  ): DocumentContext {
    // Group item[0], indices 0 to 15; each assignment replaces only the code, leaving any other
    // valueCoding fields from the template as they were.
    jsonMarcoDesenvolvimento["$.resource.item[0].item[0].answer[0].valueCoding.code"] = dto.postura
    jsonMarcoDesenvolvimento["$.resource.item[0].item[1].answer[0].valueCoding.code"] = dto.observaRosto
    jsonMarcoDesenvolvimento["$.resource.item[0].item[2].answer[0].valueCoding.code"] = dto.reageSom
    jsonMarcoDesenvolvimento["$.resource.item[0].item[3].answer[0].valueCoding.code"] = dto.elevaCabeca
    jsonMarcoDesenvolvimento["$.resource.item[0].item[4].answer[0].valueCoding.code"] = dto.sorriQuandoEstimulada
    jsonMarcoDesenvolvimento["$.resource.item[0].item[5].answer[0].valueCoding.code"] = dto.abreAsMaos
    jsonMarcoDesenvolvimento["$.resource.item[0].item[6].answer[0].valueCoding.code"] = dto.emiteSons
    jsonMarcoDesenvolvimento["$.resource.item[0].item[7].answer[0].valueCoding.code"] = dto.movimentaMembros
    jsonMarcoDesenvolvimento["$.resource.item[0].item[8].answer[0].valueCoding.code"] = dto.respondeAtivamenteContatoSocial
    jsonMarcoDesenvolvimento["$.resource.item[0].item[9].answer[0].valueCoding.code"] = dto.seguraObjetos
    jsonMarcoDesenvolvimento["$.resource.item[0].item[10].answer[0].valueCoding.code"] = dto.emiteSonsRiAlto
    jsonMarcoDesenvolvimento["$.resource.item[0].item[11].answer[0].valueCoding.code"] = dto.levantaCabecaApoiaAntebracos
    jsonMarcoDesenvolvimento["$.resource.item[0].item[12].answer[0].valueCoding.code"] = dto.buscaAtivaObjetos
    jsonMarcoDesenvolvimento["$.resource.item[0].item[13].answer[0].valueCoding.code"] = dto.levaObjetosBoca
    jsonMarcoDesenvolvimento["$.resource.item[0].item[14].answer[0].valueCoding.code"] = dto.localizaSom
    jsonMarcoDesenvolvimento["$.resource.item[0].item[15].answer[0].valueCoding.code"] = dto.mudaPosicaoRola
    // Group item[1], again 16 positions; the inner index restarts at 0 in every group.
    jsonMarcoDesenvolvimento["$.resource.item[1].item[0].answer[0].valueCoding.code"] = dto.brincaEscondeAchou
    jsonMarcoDesenvolvimento["$.resource.item[1].item[1].answer[0].valueCoding.code"] = dto.transfereObjetosMaos
    jsonMarcoDesenvolvimento["$.resource.item[1].item[2].answer[0].valueCoding.code"] = dto.duplicaSilabas
    jsonMarcoDesenvolvimento["$.resource.item[1].item[3].answer[0].valueCoding.code"] = dto.sentaEmApoio
    jsonMarcoDesenvolvimento["$.resource.item[1].item[4].answer[0].valueCoding.code"] = dto.imitaGestos
    jsonMarcoDesenvolvimento["$.resource.item[1].item[5].answer[0].valueCoding.code"] = dto.fazPinca
    jsonMarcoDesenvolvimento["$.resource.item[1].item[6].answer[0].valueCoding.code"] = dto.produzJargao
    jsonMarcoDesenvolvimento["$.resource.item[1].item[7].answer[0].valueCoding.code"] = dto.andaComApoio
    jsonMarcoDesenvolvimento["$.resource.item[1].item[8].answer[0].valueCoding.code"] = dto.mostraOQueQuer
    jsonMarcoDesenvolvimento["$.resource.item[1].item[9].answer[0].valueCoding.code"] = dto.colocaBlocosCaneca
    jsonMarcoDesenvolvimento["$.resource.item[1].item[10].answer[0].valueCoding.code"] = dto.dizUmaPalavra
    jsonMarcoDesenvolvimento["$.resource.item[1].item[11].answer[0].valueCoding.code"] = dto.andaSemApoio
    jsonMarcoDesenvolvimento["$.resource.item[1].item[12].answer[0].valueCoding.code"] = dto.usaColherOuGarfo
    jsonMarcoDesenvolvimento["$.resource.item[1].item[13].answer[0].valueCoding.code"] = dto.constroiTorreDoisCubos
    jsonMarcoDesenvolvimento["$.resource.item[1].item[14].answer[0].valueCoding.code"] = dto.falaTresPalavras
    jsonMarcoDesenvolvimento["$.resource.item[1].item[15].answer[0].valueCoding.code"] = dto.andaParaTras
    // Group item[2], the last of the three groups with 16 positions.
    jsonMarcoDesenvolvimento["$.resource.item[2].item[0].answer[0].valueCoding.code"] = dto.tiraRoupa
    jsonMarcoDesenvolvimento["$.resource.item[2].item[1].answer[0].valueCoding.code"] = dto.constroiTorreTresCubos
    jsonMarcoDesenvolvimento["$.resource.item[2].item[2].answer[0].valueCoding.code"] = dto.apontaDuasFiguras
    jsonMarcoDesenvolvimento["$.resource.item[2].item[3].answer[0].valueCoding.code"] = dto.chutaBola
    jsonMarcoDesenvolvimento["$.resource.item[2].item[4].answer[0].valueCoding.code"] = dto.vesteComSupervisao
    jsonMarcoDesenvolvimento["$.resource.item[2].item[5].answer[0].valueCoding.code"] = dto.constroiTorreSeisCubos
    jsonMarcoDesenvolvimento["$.resource.item[2].item[6].answer[0].valueCoding.code"] = dto.frasesComDuasPalavras
    jsonMarcoDesenvolvimento["$.resource.item[2].item[7].answer[0].valueCoding.code"] = dto.pulaAmbosPes
    jsonMarcoDesenvolvimento["$.resource.item[2].item[8].answer[0].valueCoding.code"] = dto.brincaOutrasCriancas
    jsonMarcoDesenvolvimento["$.resource.item[2].item[9].answer[0].valueCoding.code"] = dto.imitaDesenhoLinha
    jsonMarcoDesenvolvimento["$.resource.item[2].item[10].answer[0].valueCoding.code"] = dto.reconheceDuasAcoes
    jsonMarcoDesenvolvimento["$.resource.item[2].item[11].answer[0].valueCoding.code"] = dto.arremessaBola
    jsonMarcoDesenvolvimento["$.resource.item[2].item[12].answer[0].valueCoding.code"] = dto.vesteCamisa
    jsonMarcoDesenvolvimento["$.resource.item[2].item[13].answer[0].valueCoding.code"] = dto.movePolegarMaoFechada
    jsonMarcoDesenvolvimento["$.resource.item[2].item[14].answer[0].valueCoding.code"] = dto.compreendeDoisAdjetivos
    jsonMarcoDesenvolvimento["$.resource.item[2].item[15].answer[0].valueCoding.code"] = dto.equilibraCadaPeUmSegundo
    // Group item[3] has only 12 positions, 0 to 11; no step here adds array entries, so each index
    // refers to a position the template has to provide.
    jsonMarcoDesenvolvimento["$.resource.item[3].item[0].answer[0].valueCoding.code"] = dto.emparelhaCores
    jsonMarcoDesenvolvimento["$.resource.item[3].item[1].answer[0].valueCoding.code"] = dto.copiaCirculos
    jsonMarcoDesenvolvimento["$.resource.item[3].item[2].answer[0].valueCoding.code"] = dto.falaClaramente
    jsonMarcoDesenvolvimento["$.resource.item[3].item[3].answer[0].valueCoding.code"] = dto.pulaUmPeSo
    jsonMarcoDesenvolvimento["$.resource.item[3].item[4].answer[0].valueCoding.code"] = dto.vesteSemAjuda
    jsonMarcoDesenvolvimento["$.resource.item[3].item[5].answer[0].valueCoding.code"] = dto.copiaCruz
    jsonMarcoDesenvolvimento["$.resource.item[3].item[6].answer[0].valueCoding.code"] = dto.compreendeQuatroPreposicoes
    jsonMarcoDesenvolvimento["$.resource.item[3].item[7].answer[0].valueCoding.code"] = dto.equilibraCadaPeTresSegundos
    jsonMarcoDesenvolvimento["$.resource.item[3].item[8].answer[0].valueCoding.code"] = dto.escovaDentesSemAjuda
    jsonMarcoDesenvolvimento["$.resource.item[3].item[9].answer[0].valueCoding.code"] = dto.apontaLinhaMaisComprida
    jsonMarcoDesenvolvimento["$.resource.item[3].item[10].answer[0].valueCoding.code"] = dto.defineCincoPalavras
    jsonMarcoDesenvolvimento["$.resource.item[3].item[11].answer[0].valueCoding.code"] = dto.equilibraCadaPeCincoSegundos
    // Group item[4], the shortest, with 8 positions, 0 to 7.
    jsonMarcoDesenvolvimento["$.resource.item[4].item[0].answer[0].valueCoding.code"] = dto.brincaFazDeConta
    jsonMarcoDesenvolvimento["$.resource.item[4].item[1].answer[0].valueCoding.code"] = dto.desenhaPessoaComSeisPartes
    jsonMarcoDesenvolvimento["$.resource.item[4].item[2].answer[0].valueCoding.code"] = dto.fazAnalogia
    jsonMarcoDesenvolvimento["$.resource.item[4].item[3].answer[0].valueCoding.code"] = dto.marchaPontaCalcanhar
    jsonMarcoDesenvolvimento["$.resource.item[4].item[4].answer[0].valueCoding.code"] = dto.aceitaESegueRegrasNosJogos
    jsonMarcoDesenvolvimento["$.resource.item[4].item[5].answer[0].valueCoding.code"] = dto.copiaQuadrado
    jsonMarcoDesenvolvimento["$.resource.item[4].item[6].answer[0].valueCoding.code"] = dto.defineSetePalavras
    jsonMarcoDesenvolvimento["$.resource.item[4].item[7].answer[0].valueCoding.code"] = dto.equilibraCadaPeSeteSegundos
    // Returns the same context it received, which already holds the header values.
    return jsonMarcoDesenvolvimento
  }
}

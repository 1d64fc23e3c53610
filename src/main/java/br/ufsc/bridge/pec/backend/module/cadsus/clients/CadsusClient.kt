/*
 * Client of the national citizen registry. request posts SOAP envelopes, while pix and pdq send
 * JSON through the shared post helper, with the municipality and bearer token in headers. toJson
 * and fromJson convert between the mpiclient Cidadao model and plain maps that Jackson writes and
 * reads. Connection failures reach callers as SoapHttpConnectionException from request, but as
 * MPISoapException from pix and pdq.
 */
package br.ufsc.bridge.pec.backend.module.cadsus.clients

import br.ufsc.bridge.mpiclient.exceptions.MPIPixException
import br.ufsc.bridge.mpiclient.exceptions.MPISoapException
import br.ufsc.bridge.mpiclient.model.Brasileiro
import br.ufsc.bridge.mpiclient.model.CNS
import br.ufsc.bridge.mpiclient.model.Cidadao
import br.ufsc.bridge.mpiclient.model.Contato
import br.ufsc.bridge.mpiclient.model.Endereco
import br.ufsc.bridge.mpiclient.model.Estrangeiro
import br.ufsc.bridge.mpiclient.model.IdentificadorLocal
import br.ufsc.bridge.mpiclient.model.Naturalizado
import br.ufsc.bridge.mpiclient.model.dominio.Etnia
import br.ufsc.bridge.mpiclient.model.dominio.Pais
import br.ufsc.bridge.mpiclient.model.dominio.RacaCor
import br.ufsc.bridge.mpiclient.model.dominio.Sexo
import br.ufsc.bridge.mpiclient.model.dominio.TipoContato
import br.ufsc.bridge.mpiclient.model.dominio.TipoLogradouro
import br.ufsc.bridge.mpiclient.model.dominio.UF
import br.ufsc.bridge.pec.backend.module.cadsus.converter.PdqParameters
import br.ufsc.bridge.soap.http.SoapHttpRequest
import br.ufsc.bridge.soap.http.SoapHttpResponse
import br.ufsc.bridge.soap.http.exception.SoapHttpConnectionException

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue

import org.springframework.beans.factory.annotation.Value
import org.springframework.stereotype.Component

import java.io.IOException
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.Duration
import java.time.LocalDate

/**
 * The program's client of the national citizen registry (CADSUS), at the address of the setting
 * `bridge.integracoes-externas.cadsus.url`: citizens are sent (PIX) and searched (PDQ) there, and
 * the SOAP services of the registry are posted there under the path of their address.
 */
@Component
class CadsusClient(
    @Value("\${bridge.integracoes-externas.cadsus.url}") private val url: String,
) {
    /**
     * A single HttpClient is shared by every call. Only connecting is limited to 10 seconds; the
     * requests set no timeout of their own, so a slow response is waited for.
     */
    private val http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build()
    /**
     * A plain ObjectMapper, shared across calls, which turns the maps built here into JSON and
     * parses JSON back into maps and lists.
     */
    private val mapper = ObjectMapper()

    /** Posts a SOAP envelope to the registry's service of the same path. */
    fun request(request: SoapHttpRequest): SoapHttpResponse {
        // Only the path of the request's own URL is kept: its scheme, host and query are dropped
        // and the path is appended to the configured base.
        val builder = HttpRequest.newBuilder(URI.create(url + URI.create(request.url).path))
            .header("Content-Type", "text/xml; charset=utf-8")
            .header("SOAPAction", request.soapAction ?: "")
            .POST(HttpRequest.BodyPublishers.ofByteArray(request.message))
        // send can also throw InterruptedException, which is not caught here and propagates.
        val response = try {
            http.send(builder.build(), HttpResponse.BodyHandlers.ofString())
        } catch (e: IOException) {
            throw SoapHttpConnectionException(e.message, e)
        }
        // The status code is not checked, so the body of any response is returned.
        return SoapHttpResponse(response.body())
    }

    /** Sends the citizen to the registry, which keeps it (or refuses it, listing why). */
    fun pix(municipioId: Long?, accessToken: String?, cidadao: Cidadao) {
        // A status of 422 means the registry refused the citizen, and its body carries the
        // reasons.
        val resposta = post("/pix", municipioId, accessToken, toJson(cidadao))
        if (resposta.statusCode() == 422) throw MPIPixException(resposta.body())
        // Any status other than 200 and 422, including other 2xx codes, is raised as
        // MPISoapException.
        if (resposta.statusCode() != 200) throw MPISoapException("Reason${resposta.body()}Reason")
    }

    /** The registry's citizens that match the criteria. */
    fun pdq(municipioId: Long?, accessToken: String?, parametros: PdqParameters): List<Cidadao> {
        // Criteria that are not set are sent as JSON nulls, and the birth date is sent as an ISO
        // text such as 2001-02-03.
        val criterios = with(parametros) {
            mapOf("identificadorLocal" to identificadorLocal, "cpf" to cpf, "cns" to cns, "nome" to nome, "nomeMae" to nomeMae,
                "dataNascimento" to dataNascimento?.toString())
        }
        val resposta = post("/pdq", municipioId, accessToken, criterios)
        if (resposta.statusCode() != 200) throw MPISoapException("Reason${resposta.body()}Reason")
        // The body must be a JSON array of objects, each converted by fromJson. An empty array
        // gives an empty list.
        return mapper.readValue<List<Map<String, Any?>>>(resposta.body()).map(::fromJson)
    }

    /**
     * A missing token or municipality is sent as an empty header value ("Bearer " or ""), not left
     * out.
     */
    private fun post(path: String, municipioId: Long?, accessToken: String?, corpo: Any): HttpResponse<String> {
        val request = HttpRequest.newBuilder(URI.create(url + path))
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer ${accessToken ?: ""}")
            .header("X-Municipio", municipioId?.toString() ?: "")
            .POST(HttpRequest.BodyPublishers.ofString(mapper.writeValueAsString(corpo)))
            .build()
        return try {
            http.send(request, HttpResponse.BodyHandlers.ofString())
        } catch (e: IOException) {
            // The I/O failure is wrapped twice so that callers of pix and pdq only have to catch
            // MPISoapException.
            throw MPISoapException(e.message, SoapHttpConnectionException(e.message, e))
        }
    }

    /**
     * Dates are written as ISO texts. sexo and contact types are written by enum name, while
     * raça/cor, etnia, país and logradouro type are written by their value codes. A citizen with
     * no nationality gets a JSON null, and empty lists are written as [].
     */
    private fun toJson(c: Cidadao): Map<String, Any?> = mapOf(
        "nome" to c.nome, "nomeSocial" to c.nomeSocial, "nomeMae" to c.nomeMae, "nomePai" to c.nomePai,
        "dataNascimento" to c.dataNascimento?.toString(), "dataObito" to c.dataObito?.toString(),
        "cpf" to c.cpf, "numeroNisPisPasep" to c.numeroNisPisPasep, "sexo" to c.sexo?.name,
        "racaCor" to c.racaCor?.value, "etnia" to c.etnia?.value,
        "nacionalidade" to when (val n = c.nacionalidade) {
            is Brasileiro -> mapOf("tipo" to "BRASILEIRO", "codigoMunicipioNascimento" to n.codigoMunicipioNascimento)
            is Estrangeiro -> mapOf("tipo" to "ESTRANGEIRO", "dataEntradaBrasil" to n.dataEntradaBrasil?.toString(), "paisNascimento" to n.paisNascimento?.value)
            is Naturalizado -> mapOf("tipo" to "NATURALIZADO", "dataEntradaBrasil" to n.dataEntradaBrasil?.toString(),
                "dataNaturalizacao" to n.dataNaturalizacao?.toString(), "numeroPortaria" to n.numeroPortaria)
            null -> null
        },
        "contatos" to c.contatos.map { mapOf("value" to it.value, "tipo" to it.tipo?.name) },
        "enderecos" to c.enderecos.map {
            mapOf("pais" to it.pais?.value, "uf" to it.uf?.name, "codigoMunicipio" to it.codigoMunicipio, "cep" to it.cep,
                "tipoLogradouro" to it.tipoLogradouro?.value, "logradouro" to it.logradouro, "numero" to it.numero,
                "complemento" to it.complemento, "bairro" to it.bairro)
        },
        "identificadoresLocais" to c.identificadoresLocais.map { mapOf("valor" to it.valor, "nomeSistema" to it.nomeSistema, "oidSistema" to it.oidSistema) },
        "cnss" to c.cnss.map { mapOf("numero" to it.numero, "situacao" to it.situacao) },
    )

    /**
     * The parsed JSON comes back as untyped maps and lists, so the casts below cannot be checked.
     */
    @Suppress("UNCHECKED_CAST")
    private fun fromJson(j: Map<String, Any?>): Cidadao {
        // s throws ClassCastException when a value is present but is not a string, such as a
        // number. d parses with LocalDate.parse, which throws on a non-ISO text.
        fun s(m: Map<String, Any?>, k: String) = m[k] as String?
        fun d(m: Map<String, Any?>, k: String) = s(m, k)?.let(LocalDate::parse)
        // l reads a list under a top-level key, and a missing or null key gives an empty list.
        fun l(k: String) = (j[k] as List<Map<String, Any?>>?).orEmpty()
        val builder = Cidadao.builder()
            .nome(s(j, "nome")).nomeSocial(s(j, "nomeSocial")).nomeMae(s(j, "nomeMae")).nomePai(s(j, "nomePai"))
            .dataNascimento(d(j, "dataNascimento")).dataObito(d(j, "dataObito")).vivo(j["dataObito"] == null)
            .cpf(s(j, "cpf")).numeroNisPisPasep(s(j, "numeroNisPisPasep"))
            .sexo(s(j, "sexo")?.let(Sexo::valueOf)).racaCor(RacaCor.getByValue(s(j, "racaCor"))).etnia(Etnia.getByValue(s(j, "etnia")))
        (j["nacionalidade"] as Map<String, Any?>?)?.let { n ->
            builder.nacionalidade(when (s(n, "tipo")) {
                "BRASILEIRO" -> Brasileiro(s(n, "codigoMunicipioNascimento"))
                "ESTRANGEIRO" -> Estrangeiro(d(n, "dataEntradaBrasil"), Pais.getByValue(s(n, "paisNascimento")))
                else -> Naturalizado(d(n, "dataEntradaBrasil"), d(n, "dataNaturalizacao"), s(n, "numeroPortaria"))
            })
        }
        // Contacts, addresses, local identifiers and CNS numbers are added in the order they
        // appear in the JSON.
        l("contatos").forEach { builder.contato(Contato(s(it, "value"), s(it, "tipo")?.let(TipoContato::valueOf))) }
        l("enderecos").forEach {
            builder.endereco(Endereco().apply {
                pais = Pais.getByValue(s(it, "pais")); uf = UF.getByValue(s(it, "uf")); codigoMunicipio = s(it, "codigoMunicipio")
                cep = s(it, "cep"); tipoLogradouro = TipoLogradouro.getByValue(s(it, "tipoLogradouro")); logradouro = s(it, "logradouro")
                numero = s(it, "numero"); complemento = s(it, "complemento"); bairro = s(it, "bairro")
            })
        }
        l("identificadoresLocais").forEach { builder.identificadorLocal(IdentificadorLocal(s(it, "valor"), s(it, "nomeSistema"), s(it, "oidSistema"))) }
        l("cnss").forEach { builder.cns(CNS(s(it, "numero"), s(it, "situacao"))) }
        // Every nullable field that the JSON leaves out stays null in the built Cidadao.
        return builder.build()
    }
}

/*
 * Turns a stored citizen, loaded by id, into the client library's Cidadao model for
 * synchronisation with CADSUS. build loads the entity and passes one builder through steps for
 * personal data, the local identifier, contacts and address, each of which only adds to it. The
 * input's previous values, the old social name and old phone numbers, let the result clear or mark
 * data that changed since the last send. Phone numbers go through mask to reach the
 * "+55-DD-number" form.
 */
package br.ufsc.bridge.pec.backend.module.cadsus.converter;

import br.ufsc.bridge.mpiclient.model.Brasileiro;
import br.ufsc.bridge.mpiclient.model.Cidadao;
import br.ufsc.bridge.mpiclient.model.Contato;
import br.ufsc.bridge.mpiclient.model.Endereco;
import br.ufsc.bridge.mpiclient.model.Estrangeiro;
import br.ufsc.bridge.mpiclient.model.IdentificadorLocal;
import br.ufsc.bridge.mpiclient.model.Naturalizado;
import br.ufsc.bridge.mpiclient.model.dominio.Etnia;
import br.ufsc.bridge.mpiclient.model.dominio.Pais;
import br.ufsc.bridge.mpiclient.model.dominio.RacaCor;
import br.ufsc.bridge.mpiclient.model.dominio.Sexo;
import br.ufsc.bridge.mpiclient.model.dominio.TipoContato;
import br.ufsc.bridge.mpiclient.model.dominio.TipoLogradouro;
import br.ufsc.bridge.mpiclient.model.dominio.UF;
import br.ufsc.bridge.pec.backend.common.util.DateUtils;
import br.ufsc.bridge.pec.backend.module.graphql.cadsus.model.SincronizaCidadaoCadsusInput;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.enums.NacionalidadeDbEnum;
import br.ufsc.bridge.pec.model.enums.RacaCorDbEnum;

import java.text.ParseException;
import java.util.Objects;

import javax.swing.text.MaskFormatter;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class CidadaoEnvioBuilder {
    private static final Logger log = LoggerFactory.getLogger(CidadaoEnvioBuilder.class);
    private final DAO dao;
    /**
     * Sent with OID_SISTEMA as the system name and OID of the single local identifier added for
     * each citizen.
     */
    private static final String NOME_SISTEMA = "CADSUS-ESUSAB";
    private static final String OID_SISTEMA = "2.16.840.1.113883.3.4594.10";
    /**
     * Prefix put before a masked old number to mark it for deletion, e.g. "[DEL]+55-48-999998888".
     */
    private static final String DEL_NUMERO = "[DEL]";

    /**
     * All association reads on the loaded entity happen inside this transaction. Steps may run in
     * any order since each only adds fields or list entries to the same builder.
     */
    @Transactional
    public Cidadao build(Long cidadaoId, SincronizaCidadaoCadsusInput input) {
        br.ufsc.bridge.pec.model.cidadao.Cidadao cidadao = dao.safeFind(br.ufsc.bridge.pec.model.cidadao.Cidadao.class, cidadaoId);
        Cidadao.CidadaoBuilder builder = Cidadao.builder();

        buildDadosPessoais(cidadao, builder, input);
        buildIdentificadoresLocais(cidadao, builder);
        buildContatos(cidadao, builder, input);
        buildEndereco(cidadao, builder);
        return builder.build();
    }

    private void buildDadosPessoais(br.ufsc.bridge.pec.model.cidadao.Cidadao cidadao, Cidadao.CidadaoBuilder builder, SincronizaCidadaoCadsusInput input) {
        builder.nome(StringUtils.upperCase(cidadao.getNome()));
        // upperCase of null gives null, so a null or empty social name falls through. An empty
        // string is sent only if an old value existed; otherwise nomeSocial stays unset.
        if (StringUtils.isNotEmpty(StringUtils.upperCase(cidadao.getNomeSocial()))) {
            builder.nomeSocial(StringUtils.upperCase(cidadao.getNomeSocial()));
        } else if(StringUtils.isEmpty(cidadao.getNomeSocial()) && StringUtils.isNotEmpty(input.getNomeSocialAntigo())){
            // clears a previously sent social name
            builder.nomeSocial("");
        }
        // Only null parent names become "SEM INFORMAÇÃO"; an empty string is sent as is.
        builder.nomePai(cidadao.getNomePai() != null ? StringUtils.upperCase(cidadao.getNomePai()) : "SEM INFORMAÇÃO");
        builder.nomeMae(cidadao.getNomeMae() != null ? StringUtils.upperCase(cidadao.getNomeMae()) : "SEM INFORMAÇÃO");
        builder.dataNascimento(DateUtils.asLocalDate(cidadao.getDataNascimento()));
        builder.cpf(cidadao.getCpf());
        builder.numeroNisPisPasep(cidadao.getNisPisPasep());
        builder.sexo(toSexoCadsus(cidadao.getSexo()));
        builder.vivo(true);

        buildRacaCor(cidadao, builder);
        buildNacionalidade(cidadao, builder);
    }

    /**
     * Maps the local sex to the client enum; null gives null.
     */
    private Sexo toSexoCadsus(br.ufsc.bridge.pec.model.enums.Sexo sexo) {
        if(sexo == null) {
            return null;
        }

        Sexo sexoCadsus;

        switch (sexo) {
            case MASCULINO:
                sexoCadsus = Sexo.MASCULINO;
                break;
            case FEMININO:
                sexoCadsus = Sexo.FEMININO;
                break;
            case IGNORADO:
                sexoCadsus = Sexo.IGNORADO;
                break;
            case INDETERMINADO:
                sexoCadsus = Sexo.INDETERMINADO;
                break;
            // AMBOS and NAO_INFORMADO have no counterpart, so no sex is sent. Any constant not
            // listed throws IncompatibleClassChangeError.
            case AMBOS:
            case NAO_INFORMADO:
                sexoCadsus = null;
                break;
            default:
                throw new IncompatibleClassChangeError();
        }

        return sexoCadsus;
    }

    private void buildRacaCor(br.ufsc.bridge.pec.model.cidadao.Cidadao cidadao, Cidadao.CidadaoBuilder builder) {
        // Race/colour is dereferenced without a check, so a citizen without one fails here with a
        // NullPointerException.
        RacaCorDbEnum racaCorCidadao = cidadao.getRacaCor().getRacaCorDbEnum();
        builder.racaCor(RacaCor.getByValue(racaCorCidadao.getCodigoCadsus()));
        // Ethnicity is sent only for INDIGENA, and then getEtnia must be non-null.
        if (RacaCorDbEnum.INDIGENA.equals(racaCorCidadao)) {
            builder.etnia(Etnia.getByValue(cidadao.getEtnia().getCodigoCadsus()));
        }
    }

    private void buildNacionalidade(br.ufsc.bridge.pec.model.cidadao.Cidadao cidadao, Cidadao.CidadaoBuilder builder) {
        NacionalidadeDbEnum nacionalidadeDbEnum = cidadao.getNacionalidade().getNacionalidadeDbEnum();
        // Any nationality other than BRASILEIRA or ESTRANGEIRA takes the default branch as
        // naturalised; a null value makes the switch throw.
        switch (nacionalidadeDbEnum) {
            case BRASILEIRA:
                // the IBGE code is sent without its last digit
                Brasileiro brasileiro = new Brasileiro(cidadao.getLocalidadeNascimento().getIbge().substring(0, cidadao.getLocalidadeNascimento().getIbge().length() - 1));
                builder.nacionalidade(brasileiro);
                break;
            case ESTRANGEIRA:
                Estrangeiro estrangeiro = new Estrangeiro(DateUtils.asLocalDate(cidadao.getDataEntradaBrasil()), Pais.getByValue(cidadao.getPaisNascimento().getCodigoCadsus()));
                builder.nacionalidade(estrangeiro);
                break;
            default:
                // Naturalised citizens carry entry date, naturalisation date and ordinance; dates
                // may be null if DateUtils passes null through.
                Naturalizado naturalizado = new Naturalizado(DateUtils.asLocalDate(cidadao.getDataEntradaBrasil()), DateUtils.asLocalDate(cidadao.getDataNaturalizacao()), cidadao.getPortariaNaturalizacao());
                builder.nacionalidade(naturalizado);
                break;
        }
    }

    private void buildContatos(br.ufsc.bridge.pec.model.cidadao.Cidadao cidadao, Cidadao.CidadaoBuilder builder, SincronizaCidadaoCadsusInput input) {
        // Each phone type is handled separately, so each may add zero, one or two contacts.
        buildTelefone(cidadao.getTelefoneCelular(), input.getTelefoneCelularAntigo(), TipoContato.CELULAR, builder);
        buildTelefone(cidadao.getTelefoneContato(), input.getTelefoneContatoAntigo(), TipoContato.TELEFONE_CONTATO, builder);
        buildTelefone(cidadao.getTelefoneResidencial(), input.getTelefoneResidencialAntigo(), TipoContato.TELEFONE_RESIDENCIAL, builder);
        // Only null is skipped; an empty email would still be sent.
        if (cidadao.getEmail() != null) {
            builder.contato(new Contato(cidadao.getEmail(), TipoContato.EMAIL));
        }
    }

    // sends the current number and marks a replaced or removed old number with the DEL prefix
    private void buildTelefone(String numeroTelefone, String numeroTelefoneAntigo, TipoContato tipoContato, Cidadao.CidadaoBuilder builder) {
        // Old and new numbers are compared raw, before masking. New "48999998888" with old
        // "4833334444" gives two contacts, the new one and "[DEL]+55-48-33334444"; equal numbers
        // give one; blank new with old present gives only the DEL entry; both blank give none.
        if (StringUtils.isNotBlank(numeroTelefone)) {
            builder.contato(new Contato(mask(numeroTelefone), tipoContato));
            if (!StringUtils.equals(numeroTelefoneAntigo, numeroTelefone) && StringUtils.isNotBlank(numeroTelefoneAntigo)) {
                builder.contato(new Contato(DEL_NUMERO + mask(numeroTelefoneAntigo), tipoContato));
            }
        } else if (StringUtils.isNotBlank(numeroTelefoneAntigo)) {
            builder.contato(new Contato(DEL_NUMERO + mask(numeroTelefoneAntigo), tipoContato));
        }
    }

    private void buildEndereco(br.ufsc.bridge.pec.model.cidadao.Cidadao cidadao, Cidadao.CidadaoBuilder builder) {
        // A foreign country whose id is not 31 sends only country and locality, with the locality
        // placed in the municipality code field; otherwise the Brazilian address is used if it has
        // content.
        if (cidadao.getPaisExterior() != null && cidadao.getPaisExterior().getId() != 31L) {
            Endereco endereco = new Endereco();
            endereco.setPais(Pais.getByValue(cidadao.getPaisExterior().getCodigoCadsus()));
            endereco.setCodigoMunicipio(StringUtils.upperCase(cidadao.getLocalidadeExterior()));
            builder.endereco(endereco);
        } else if (isEnderecoNotEmpty(cidadao.getEndereco())) {
            Endereco endereco = new Endereco();
            br.ufsc.bridge.pec.model.endereco.Endereco enderecoCidadao = cidadao.getEndereco();
            endereco.setCep(enderecoCidadao.getCep());
            // Missing UF or street type yields null rather than an exception.
            endereco.setUf(UF.getByValue(enderecoCidadao.getUf() != null ? enderecoCidadao.getUf().getSigla() : null));
            endereco.setPais(Pais.BRASIL);
            endereco.setTipoLogradouro(enderecoCidadao.getTipoLogradouro() != null ? TipoLogradouro.getByValue(enderecoCidadao.getTipoLogradouro().getCodigoCadsus()) : null);
            endereco.setNumero(enderecoCidadao.getNumero());
            endereco.setLogradouro(StringUtils.upperCase(enderecoCidadao.getLogradouro()));
            endereco.setBairro(StringUtils.upperCase(enderecoCidadao.getBairro()));
            endereco.setComplemento(StringUtils.upperCase(enderecoCidadao.getComplemento()));
            // The municipality IBGE code is cut by its last digit, as for the birthplace.
            endereco.setCodigoMunicipio(enderecoCidadao.getMunicipio() != null ? enderecoCidadao.getMunicipio().getIbge().substring(0, enderecoCidadao.getMunicipio().getIbge().length() - 1) : null);
            builder.endereco(endereco);
        }
    }

    /**
     * Both flags are true when their group is all blank, so the address counts as filled if either
     * group has data. An address with only CEP, UF or complement returns false and no address is
     * sent.
     */
    private boolean isEnderecoNotEmpty(br.ufsc.bridge.pec.model.endereco.Endereco endereco) {
        if(Objects.nonNull(endereco)) {
            boolean informacoesMunicipio = StringUtils.isEmpty(endereco.getBairro()) && Objects.isNull(endereco.getMunicipio());
            boolean informacoesLogradouro = StringUtils.isEmpty(endereco.getLogradouro()) && Objects.isNull(endereco.getTipoLogradouro()) && StringUtils.isEmpty(endereco.getNumero());
            return !informacoesMunicipio || !informacoesLogradouro;
        }
        return false;
    }

    private void buildIdentificadoresLocais(br.ufsc.bridge.pec.model.cidadao.Cidadao cidadao, Cidadao.CidadaoBuilder builder) {
        // The citizen's uuid is the local key paired with this system's name and OID.
        builder.identificadorLocal(new IdentificadorLocal(cidadao.getUuid(), NOME_SISTEMA, OID_SISTEMA));
    }

    /**
     * Expects a non-null string; callers pass only non-blank numbers. After dropping "+", 11
     * characters use the nine-digit subscriber mask and any other length the eight-digit one, so
     * "4833334444" becomes "+55-48-33334444".
     */
    public String mask(String telefone) {
        String novoFone = "";
        if (telefone.contains("+")) telefone = telefone.replace("+", "");
        try {
            MaskFormatter mf;
            if(telefone.length() == 11) {
                mf = new MaskFormatter("+55-##-#########");
            } else {
                mf = new MaskFormatter("+55-##-########");
            }
            // The input holds only the digits; the formatter inserts "+55-" and the dashes.
            mf.setValueContainsLiteralCharacters(false);
            novoFone = mf.valueToString(telefone);
        } catch (ParseException e) {
            log.error(e.getMessage(), e);
        }
        return novoFone;
    }

    /**
     * The DAO is injected through the constructor and used only by build.
     */
    public CidadaoEnvioBuilder(final DAO dao) {
        this.dao = dao;
    }
}

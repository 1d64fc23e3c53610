/*
 * Every method reads named attributes through xml.get and copies them onto a new DTO or one the
 * context already holds, treating a null value as an absent attribute. Only two kinds of
 * conversion happen: numeric codes pass through toLong, and the birth date and sex pass through
 * their parsers. Everything else stays a string. Unit and professional addresses are read
 * separately and written into the DTO their context already holds.
 */
package br.ufsc.bridge.pec.backend.module.cnes.command;

import br.ufsc.bridge.pec.backend.module.cnes.cache.context.ProfissionalCnesContext;
import br.ufsc.bridge.pec.backend.module.cnes.cache.context.UnidadeSaudeCnesContext;
import br.ufsc.bridge.pec.backend.module.cnes.model.EquipeCnesDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.LotacaoCnesDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.ProfissionalCnesDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.UnidadeSaudeCnesDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.form.IdentificacaoCnesInputDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.xml.ComplexidadeCnesXmlDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.xml.EnderecoCnesXmlDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.xml.EquipeCnesXmlDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.xml.IdentificacaoCnesXmlDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.xml.LotacaoCnesXmlDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.xml.ProfissionalCnesXmlDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.xml.UnidadeSaudeCnesXmlDto;
import br.ufsc.bridge.pec.backend.module.cnes.model.xml.VinculacaoEquipesCnesXmlDto;
import br.ufsc.bridge.pec.backend.module.cnes.util.CnesUtil;
import br.ufsc.bridge.pec.model.enums.Sexo;

import java.time.format.DateTimeParseException;

import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.stereotype.Component;

/**
 * Turns the attributes of the elements of a CNES file (cnes/cnes_&lt;versão&gt;.xsd) into the import's DTOs. Values are
 * taken as they come; the validators judge them.
 */
@Component
public class CnesReader {

	/**
	 * Only the municipality, schema version and generation date are read, and the date stays a
	 * string.
	 */
	public IdentificacaoCnesInputDto readIdentificacao(IdentificacaoCnesXmlDto xml) {
		IdentificacaoCnesInputDto dto = new IdentificacaoCnesInputDto();
		dto.setIbge(xml.get("CO_IBGE_MUNICIPIO"));
		dto.setVersao(xml.get("VERSAO_XSD"));
		dto.setDataGeracao(xml.get("DATA_GERACAO"));
		return dto;
	}

	public UnidadeSaudeCnesDto readUnidadeSaudeForm(UnidadeSaudeCnesXmlDto xml) {
		UnidadeSaudeCnesDto dto = new UnidadeSaudeCnesDto();
		dto.setCnes(xml.get("CNES"));
		dto.setNome(xml.get("NOME"));
		dto.setCnpj(xml.get("CNPJ"));
		dto.setEmail(xml.get("EMAIL"));
		dto.setTelefone1(xml.get("TELEFONE1"));
		dto.setTelefone2(xml.get("TELEFONE2"));
		dto.setFax(xml.get("FAX"));
		// The type code becomes a Long while the subtype code stays a String. These are the same
		// shapes as the keys of CnesDataCache's unit type and subtype maps.
		dto.setTipoUnidadeCoMs(toLong(xml.get("CO_TIPO_UNIDADE")));
		dto.setTipoUnidadeDescricao(xml.get("DS_TIPO_UNIDADE"));
		dto.setSubtipoUnidadeCoMs(xml.get("CO_SUBTIPO_UNIDADE"));
		dto.setSubtipoUnidadeDescricao(xml.get("DS_SUBTIPO_UNIDADE"));
		return dto;
	}

	public String readComplexidadeSigla(ComplexidadeCnesXmlDto xml) {
		return xml.get("SIGLA");
	}

	/**
	 * Every address field is overwritten, so a second address element for the same unit replaces
	 * the first. The context must already hold the unit's DTO.
	 */
	public void readAndSetEnderecoUnidadeSaude(UnidadeSaudeCnesContext context, EnderecoCnesXmlDto xml) {
		UnidadeSaudeCnesDto dto = context.getUnidadeSaude();
		dto.setEnderecoCep(xml.get("CEP"));
		dto.setEnderecoMunicipioIbge(xml.get("CO_IBGE_MUNICIPIO"));
		dto.setEnderecoUfSigla(xml.get("SG_UF"));
		dto.setEnderecoLogradouro(xml.get("LOGRADOURO"));
		dto.setEnderecoNumero(xml.get("NUMERO"));
		dto.setEnderecoComplemento(xml.get("COMPLEMENTO"));
		dto.setEnderecoPontoReferencia(xml.get("PONTO_REFERENCIA"));
		dto.setEnderecoBairro(xml.get("BAIRRO"));
	}

	/**
	 * TP_EQUIPE stays a string, matching the key of CnesDataCache's team types by MS code. The
	 * deactivation date is kept unparsed.
	 */
	public EquipeCnesDto readEquipeForm(EquipeCnesXmlDto xml) {
		EquipeCnesDto dto = new EquipeCnesDto();
		dto.setIne(xml.get("INE"));
		dto.setArea(xml.get("AREA"));
		dto.setNome(xml.get("NOME"));
		dto.setDescricao(xml.get("DESCRICAO"));
		dto.setSigla(xml.get("SIGLA"));
		dto.setTipoEquipeCoMs(xml.get("TP_EQUIPE"));
		dto.setTipoEquipeTpAd(xml.get("TP_AD"));
		dto.setDataDesativacao(xml.get("DT_DESATIVACAO"));
		return dto;
	}

	/**
	 * The INE of the team linked to the team that the element sits in.
	 */
	public String readVinculacaoEquipes(VinculacaoEquipesCnesXmlDto xml) {
		return xml.get("INE_VINCULADA");
	}

	public ProfissionalCnesDto readProfissionalForm(ProfissionalCnesXmlDto xml) {
		ProfissionalCnesDto dto = new ProfissionalCnesDto();
		dto.setNome(xml.get("NOME"));
		dto.setCpf(xml.get("CPF"));
		dto.setCns(xml.get("CNS"));
		dto.setEmail(xml.get("EMAIL"));
		dto.setTelefone(xml.get("TELEFONE"));
		// getSexoBySigla is only reached when a value is present; with no SEXO attribute, sex
		// stays null.
		dto.setSexo(xml.get("SEXO") != null ? Sexo.getSexoBySigla(xml.get("SEXO")) : null);
		// A council code of digits such as 71 gives 71, while a mixed value such as X1 gives null.
		dto.setConselhoClasseId(toLong(xml.get("CO_CONSELHO_CLASSE")));
		dto.setConselhoClasseUfEmissorSigla(xml.get("SG_UF_CONSELHO"));
		dto.setNumeroConselhoClasse(xml.get("NU_REGISTRO"));
		// CnesUtil.parse runs only on a present value, and only a DateTimeParseException from it
		// is caught. Anything else it throws propagates out of this method.
		String dataNascimento = xml.get("DT_NASCIMENTO");
		if (dataNascimento != null) {
			try {
				dto.setDataNascimento(CnesUtil.parse(dataNascimento));
			} catch (DateTimeParseException e) {
				// an unreadable date is left out, as an absent one
			}
		}
		return dto;
	}

	/**
	 * The same rules apply as for the unit's address: all fields are overwritten, and the DTO is
	 * taken from the context.
	 */
	public void readAndSetEnderecoProfissional(ProfissionalCnesContext context, EnderecoCnesXmlDto xml) {
		ProfissionalCnesDto dto = context.getProfissional();
		dto.setEnderecoCep(xml.get("CEP"));
		dto.setEnderecoMunicipioIbge(xml.get("CO_IBGE_MUNICIPIO"));
		dto.setEnderecoUfSigla(xml.get("SG_UF"));
		dto.setEnderecoLogradouro(xml.get("LOGRADOURO"));
		dto.setEnderecoNumero(xml.get("NUMERO"));
		dto.setEnderecoComplemento(xml.get("COMPLEMENTO"));
		dto.setEnderecoPontoReferencia(xml.get("PONTO_REFERENCIA"));
		dto.setEnderecoBairro(xml.get("BAIRRO"));
	}

	/**
	 * The unit and team are named only by their CNES and INE codes; nothing is looked up while
	 * reading.
	 */
	public LotacaoCnesDto readLotacao(LotacaoCnesXmlDto xml) {
		LotacaoCnesDto dto = new LotacaoCnesDto();
		dto.setUnidadeSaudeCnes(xml.get("CNES"));
		dto.setEquipeIne(xml.get("INE"));
		dto.setCbo2002(xml.get("CBO"));
		dto.setMicroarea(xml.get("MICROAREA"));
		return dto;
	}

	private static Long toLong(String value) {
		// isDigits rejects null, empty and signed strings, so those give null rather than an
		// exception. A value of 007 becomes 7. A digit string beyond Long's range passes the
		// check, and Long.valueOf then throws NumberFormatException.
		return NumberUtils.isDigits(value) ? Long.valueOf(value) : null;
	}
}

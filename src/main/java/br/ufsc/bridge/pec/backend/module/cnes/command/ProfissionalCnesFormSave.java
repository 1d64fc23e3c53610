/*
 * Creates or updates a Profissional from a CNES form: it loads the professional by id or creates a
 * new one, then copies name, CPF, CNS, sex and a checked birth date. Phone and email are copied
 * only when given, and a user is created from the CPF if the professional has none. Council data
 * and address are copied only when the form has all the fields they need. After persisting, it
 * passes both the old and the new CNS to the history command, then updates the professional
 * dimension by CNS.
 */
package br.ufsc.bridge.pec.backend.module.cnes.command;

import br.ufsc.bridge.pec.backend.common.util.ConverterStringUtils;
import br.ufsc.bridge.pec.backend.module.cnes.model.form.ProfissionalCnesFormDto;
import br.ufsc.bridge.pec.backend.module.profissional.command.DimensaoProfissionalUpdate;
import br.ufsc.bridge.pec.backend.module.profissional.command.ProfissionalHistoricoCnsSave;
import br.ufsc.bridge.pec.backend.module.usuario.service.UsuarioService;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.endereco.Endereco;
import br.ufsc.bridge.pec.model.endereco.Localidade;
import br.ufsc.bridge.pec.model.endereco.UF;
import br.ufsc.bridge.pec.model.profissional.ConselhoClasse;
import br.ufsc.bridge.pec.model.profissional.Profissional;

import java.time.LocalDate;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class ProfissionalCnesFormSave {

	private final DAO dao;
	private final UsuarioService usuarioService;
	private final DimensaoProfissionalUpdate dimensaoProfissionalUpdate;
	private final ProfissionalHistoricoCnsSave profissionalHistoricoCnsSave;

	public Profissional execute(ProfissionalCnesFormDto form) {
		Profissional profissional;
		if (form.getId() != null) {
			profissional = dao.safeFind(Profissional.class, form.getId());
		} else {
			profissional = new Profissional();
		}
		// Read before setCns overwrites it, so the history call below gets both the previous and
		// the new value.
		String oldCns = profissional.getCns();
		profissional.setNomeCivil(ConverterStringUtils.titleCase(form.getNome()));
		profissional.setCpf(form.getCpf());
		profissional.setCns(form.getCns());
		// An invalid date in the form is treated as no date at all.
		LocalDate newDataNascimento = isDataInvalida(form.getDataNascimento()) ? null : form.getDataNascimento();
		LocalDate oldDataNascimento = profissional.getDataNascimento();

		// insere nova data nascimento, caso seja valida e a data atual seja invalida ou diferente
		if (!isDataInvalida(newDataNascimento)) {
			if (isDataInvalida(oldDataNascimento) || !oldDataNascimento.equals(newDataNascimento)) {
				profissional.setDataNascimento(newDataNascimento);
			}
		} else {
			if (isDataInvalida(oldDataNascimento)) {
				profissional.setDataNascimento(null);
			}
		}

		profissional.setSexo(form.getSexo());

		// A blank phone or email in the form leaves the stored value as it is.
		if (StringUtils.isNotBlank(form.getTelefone()))
			profissional.setTelefoneResidencial(form.getTelefone());
		if (StringUtils.isNotBlank(form.getEmail()))
			profissional.setEmail(form.getEmail());

		if (profissional.getUsuario() == null) {
			profissional.setUsuario(usuarioService.create(form.getCpf()));
		}

		profissionalDadosConselhoClasse(profissional, form);

		profissionalDadosEndereco(profissional, form);

		// Persisted before the history call, which reads the professional's id.
		dao.persist(profissional);

		profissionalHistoricoCnsSave.execute(profissional.getId(), oldCns, form.getCns());

		dimensaoProfissionalUpdate.execute(profissional.getCns());

		return profissional;
	}

	/**
	 * The address is changed only when podeAlterarEndereco holds. Otherwise it is left exactly as
	 * stored.
	 */
	private void profissionalDadosEndereco(Profissional profissional, ProfissionalCnesFormDto form) {
		if (podeAlterarEndereco(form)) {
			if (profissional.getEndereco() == null) {
				profissional.setEndereco(new Endereco());
			}

			// Blank optional fields clear the stored values, so the address mirrors the form.
			if (StringUtils.isNotBlank(form.getEnderecoCep())) {
				profissional.getEndereco().setCep(form.getEnderecoCep());
			} else {
				profissional.getEndereco().setCep(null);
			}

			if (StringUtils.isNotBlank(form.getEnderecoComplemento())) {
				profissional.getEndereco().setComplemento(ConverterStringUtils.capitalize(form.getEnderecoComplemento()));
			} else {
				profissional.getEndereco().setComplemento(null);
			}

			if (StringUtils.isNotBlank(form.getEnderecoPontoReferencia())) {
				profissional.getEndereco().setPontoReferencia(ConverterStringUtils.capitalize(form.getEnderecoPontoReferencia()));
			} else {
				profissional.getEndereco().setPontoReferencia(null);
			}

			profissional.getEndereco().setLogradouro(ConverterStringUtils.capitalize(form.getEnderecoLogradouro()));
			profissional.getEndereco().setBairro(ConverterStringUtils.titleCase(form.getEnderecoBairro()));
			// The search copy of the bairro is trimmed, accent-stripped and lower-cased. A blank
			// bairro becomes null.
			profissional.getEndereco().setBairroFiltro(StringUtils.lowerCase(StringUtils.stripAccents(StringUtils.stripToNull(form.getEnderecoBairro()))));
			profissional.getEndereco().setNumero(StringUtils.upperCase(form.getEnderecoNumero()));
			// Only the exact text "S/N" marks the address as having no number, because the check
			// uses the form value before upper-casing.
			profissional.getEndereco().setSemNumero("S/N".equals(form.getEnderecoNumero()));
			profissional.getEndereco().setTipoLogradouro(null);
		}

		if (podeAlterarEndereco(form)) {
			profissional.getEndereco().setUf(dao.getReference(UF.class, form.getEnderecoUfId()));
			profissional.getEndereco().setMunicipio(dao.getReference(Localidade.class, form.getEnderecoMunicipioId()));
		}
	}

	private void profissionalDadosConselhoClasse(Profissional profissional, ProfissionalCnesFormDto form) {
		// The council is set only when its id, issuing UF id and number are all present. Otherwise
		// the stored council data is kept.
		if (form.getConselhoClasseId() != null && form.getConselhoClasseUfEmissorId() != null && StringUtils.isNotBlank(form.getNumeroConselhoClasse())) {
			ConselhoClasse conselhoClasse = dao.getReference(ConselhoClasse.class, form.getConselhoClasseId());
			UF conselhoUfEmissor = dao.getReference(UF.class, form.getConselhoClasseUfEmissorId());

			if (conselhoClasse != null && conselhoUfEmissor != null) {
				profissional.setConselhoClasse(conselhoClasse);
				profissional.setNumeroConselhoClasse(form.getNumeroConselhoClasse());
				profissional.setUfEmissoraConselhoClasse(conselhoUfEmissor);
			}
		}
	}

	/**
	 * Requires both the municipality and UF ids, plus a non-blank logradouro, number and bairro.
	 */
	protected boolean podeAlterarEndereco(ProfissionalCnesFormDto form) {
		boolean possuiIds = form.getEnderecoMunicipioId() != null && form.getEnderecoUfId() != null;

		boolean possuiCampos = (
			StringUtils.isNotBlank(form.getEnderecoLogradouro())
				&& StringUtils.isNotBlank(form.getEnderecoNumero())
				&& StringUtils.isNotBlank(form.getEnderecoBairro())
		);

		return possuiIds && possuiCampos;
	}

	/**
	 * A null date, a date equal to the fixed date built below, or a date on or before 120 years
	 * ago today all count as invalid. A date exactly 120 years back is invalid, while one day
	 * later is valid.
	 */
	protected boolean isDataInvalida(LocalDate dataNascimentoProfissional) {
		if (dataNascimentoProfissional == null) return true;

		LocalDate dataGenerica = LocalDate.of(1900, 1, 1);
		LocalDate hoje = LocalDate.now();

		boolean igualDataGenerica = dataNascimentoProfissional.equals(dataGenerica);
		LocalDate dataLimite = hoje.minusYears(120L);
		boolean maisDe120Anos = !dataNascimentoProfissional.isAfter(dataLimite);

		return igualDataGenerica || maisDe120Anos;
	}

	public ProfissionalCnesFormSave(final DAO dao, final UsuarioService usuarioService, final DimensaoProfissionalUpdate dimensaoProfissionalUpdate,
																	final ProfissionalHistoricoCnsSave profissionalHistoricoCnsSave) {
		super();
		this.dao = dao;
		this.usuarioService = usuarioService;
		this.dimensaoProfissionalUpdate = dimensaoProfissionalUpdate;
		this.profissionalHistoricoCnsSave = profissionalHistoricoCnsSave;
	}

}

package br.ufsc.bridge.pec.backend.module.bolsafamilia.validator

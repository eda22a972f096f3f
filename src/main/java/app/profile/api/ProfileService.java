package app.profile.api;

import com.mirotra.customer.core.common.models.Address2;
import com.mirotra.customer.core.profile.network.dtos.AddressDto;
import com.mirotra.customer.core.profile.network.dtos.ContactDto;
import com.mirotra.customer.core.profile.network.dtos.ProfileDto;

import java.io.File;

import si.e_2;
import si.i_2;

/**
 * Profile, contact, address, push-token, order, history and points calls for the current session.
 * Single values come back as i_2 and the rest as e_2.
 */
public interface ProfileService {

	e_2 updateContact2(ContactDto contactDto, String newValue, String typeName);

	e_2 sendConfirmationCode2(ContactDto contactDto);

	i_2 confirmContact2(String value, String code, ContactDto.ContactType type);

	i_2 getProfile();

	e_2 addContact2(ContactDto contactDto);

	e_2 changeContactForLogin2(ContactDto contactDto);

	e_2 deleteContact2(ContactDto contactDto);

	/**
	 * pageNo and pageSize are boxed, so null can be passed.
	 */
	i_2 getHistory2(Integer pageNo, Integer pageSize);

	i_2 uploadAvatar2(File file);

	i_2 updateProfile2(ProfileDto profileDto);

	e_2 addAddress2(AddressDto addressDto);

	e_2 updateAddress2(AddressDto addressDto);

	e_2 deleteAddress2(Address2 address);

	e_2 setPushToken2(String pushToken);

	i_2 getOrderById2(String orderId);

	i_2 getPoints2(String email);
}

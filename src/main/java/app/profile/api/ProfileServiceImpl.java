package app.profile.api;

import com.mirotra.customer.core.auth.AuthSession;
import com.mirotra.customer.core.common.models.Address2;
import com.mirotra.customer.core.common.network.ApiCallExecutor;
import com.mirotra.customer.core.common.utils.ApiClient;
import com.mirotra.customer.core.profile.network.dtos.AddressDto;
import com.mirotra.customer.core.profile.network.dtos.ContactConfirmRequest;
import com.mirotra.customer.core.profile.network.dtos.ContactDto;
import com.mirotra.customer.core.profile.network.dtos.ContactRequest;
import com.mirotra.customer.core.profile.network.dtos.ContactUpdateRequest;
import com.mirotra.customer.core.profile.network.dtos.ProfileDto;
import com.mirotra.customer.core.profile.network.dtos.PushTokenDto;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;

import retrofit2.Call;

import rx.Emitter;
import rx.Observable;
import rx.Single;

import api.ApiResponse;
import responses.AddressResponse;
import responses.ProfileResponse;

/**
 * Each request reads AuthSession.getAccessToken() when the request is built. The token current at
 * that moment is sent, not one captured when this service was created.
 */
public class ProfileServiceImpl implements ProfileService {

	private static final String FILE_PART_NAME = "file";


	@Override
	public Observable updateContact2(ContactDto contactDto, String newValue, String typeName) {
		// The request is issued inside the lambda passed to Observable.create, so nothing is sent when this
		// method returns, only once that lambda runs. The same holds for every Observable method here.
		return Observable.create(emitter -> ProfileServiceImpl.updateContact3(contactDto, newValue, typeName, emitter), Emitter.BackpressureMode.BUFFER);
	}

	@Override
	public Observable sendConfirmationCode2(ContactDto contactDto) {
		return Observable.create(emitter -> ProfileServiceImpl.sendConfirmationCode3(contactDto, emitter), Emitter.BackpressureMode.BUFFER);
	}

	@Override
	public Single confirmContact2(String value, String code, ContactDto.ContactType type) {
		// ApiCallExecutor.execute receives a lambda that builds the Call, so the Call and its
		// token are created inside execute rather than here.
		return ApiCallExecutor.execute(() -> ProfileServiceImpl.confirmContact3(value, code, type));
	}

	@Override
    public Single getProfile() {
		return ApiCallExecutor.execute(ProfileServiceImpl::getProfile2);
	}

	@Override
	public Observable addContact2(ContactDto contactDto) {
		return Observable.create(emitter -> ProfileServiceImpl.addContact3(contactDto, emitter), Emitter.BackpressureMode.BUFFER);
	}

	@Override
	public Observable changeContactForLogin2(ContactDto contactDto) {
		return Observable.create(emitter -> ProfileServiceImpl.changeContactForLogin3(contactDto, emitter), Emitter.BackpressureMode.BUFFER);
	}

	@Override
	public Observable deleteContact2(ContactDto contactDto) {
		return Observable.create(emitter -> ProfileServiceImpl.deleteContact3(contactDto, emitter), Emitter.BackpressureMode.BUFFER);
	}

	@Override
	public Single getHistory2(Integer pageNo, Integer pageSize) {
		return ApiCallExecutor.execute(() -> ProfileServiceImpl.getHistory3(pageNo, pageSize));
	}

	@Override
	public Single uploadAvatar2(File avatar) {
        // Checked up front because uploadAvatar3 calls avatar.getName(). A null file becomes an
        // error value instead of a thrown exception.
        if (avatar == null) {
            return Single.error(new NullPointerException("Avatar file is null"));
        }
		return ApiCallExecutor.execute(() -> ProfileServiceImpl.uploadAvatar3(avatar));
	}

	@Override
    public Single updateProfile2(ProfileDto profileDto) {
		// Callers get the ProfileDto from the response's profile field, not the whole
		// ProfileResponse.
		return ApiCallExecutor.execute(() -> ProfileServiceImpl.updateProfile3(profileDto))
				.map(response -> ProfileServiceImpl.extractProfile((ProfileResponse) response));
	}

	@Override
	public Observable addAddress2(final AddressDto addressDto) {
		return Observable.create(emitter -> ProfileServiceImpl.addAddress3(addressDto, emitter), Emitter.BackpressureMode.BUFFER);
	}

	@Override
	public Observable updateAddress2(AddressDto address) {
		return Observable.create(emitter -> ProfileServiceImpl.updateAddress3(address, emitter), Emitter.BackpressureMode.BUFFER);
	}

	@Override
	public Observable deleteAddress2(final Address2 address) {
		return Observable.create(emitter -> ProfileServiceImpl.deleteAddress3(address, emitter), Emitter.BackpressureMode.BUFFER);
	}

	@Override
	public Observable setPushToken2(final String pushToken) {
		return Observable.create(emitter -> ProfileServiceImpl.setPushToken3(pushToken, emitter), Emitter.BackpressureMode.BUFFER);
	}

	@Override
	public Single getOrderById2(final String orderId) {
		return ApiCallExecutor.execute(() -> ProfileServiceImpl.getOrderById3(orderId));
	}

	@Override
	public Single getPoints2(final String email) {
		return ApiCallExecutor.execute(() -> ProfileServiceImpl.getPoints3(email));
	}



    private static Call updateProfile3(ProfileDto profileDto) {
		return ApiClient.getProfileService().updateProfile(profileDto, AuthSession.getAccessToken());
	}

	private static ProfileDto extractProfile(ProfileResponse response) {
		return response.profile;
	}


    private static void sendConfirmationCode3(ContactDto contactDto, final Emitter emitter) {
		ApiClient.getProfileService().sendConfirmationCode(new ContactRequest(contactDto), AuthSession.getAccessToken())
				.enqueue(new ApiCallExecutor<>(response -> ProfileServiceImpl.handleSendCodeResult(emitter, response), emitter::onError));
	}


    /**
     * The contact, push-token and delete-address handlers pass the whole response through. The
     * address add and update handlers pass only its data field.
     */
    private static void handleSendCodeResult(Emitter emitter, ApiResponse response) {
		emitter.onNext(response);
		emitter.onCompleted();
	}

    private static void updateContact3(ContactDto contactDto, String newValue, String typeName, final Emitter emitter) {
		// ContactUpdateRequest takes newValue first, then contactDto, then typeName, which differs
		// from this method's parameter order.
		ApiClient.getProfileService().updateContact(new ContactUpdateRequest(newValue, contactDto, typeName), AuthSession.getAccessToken())
				.enqueue(new ApiCallExecutor<>(response -> ProfileServiceImpl.handleUpdateContactResult(emitter, response), emitter::onError));
	}

    private static void handleUpdateContactResult(Emitter emitter, ApiResponse response) {
		emitter.onNext(response);
		emitter.onCompleted();
	}

	private static Call confirmContact3(String value, String code, ContactDto.ContactType type) {
		return ApiClient.getProfileService().confirmContact(new ContactConfirmRequest(value, code, type), AuthSession.getAccessToken());
	}


	private static void addContact3(ContactDto contactDto, final Emitter emitter) {
		ApiClient.getProfileService().addContact(new ContactRequest(contactDto), AuthSession.getAccessToken())
				.enqueue(new ApiCallExecutor<>(response -> ProfileServiceImpl.handleAddContactResult(emitter, response), emitter::onError));
	}

    private static void handleAddContactResult(Emitter emitter, ApiResponse response) {
        emitter.onNext(response);
        emitter.onCompleted();
    }

    private static void changeContactForLogin3(ContactDto contactDto, final Emitter emitter) {
		ApiClient.getProfileService().changeContactForLogin(new ContactRequest(contactDto), AuthSession.getAccessToken())
				.enqueue(new ApiCallExecutor<>(response -> ProfileServiceImpl.handleChangeContactResult(emitter, response), emitter::onError));
	}

    private static void handleChangeContactResult(Emitter emitter, ApiResponse response) {
		emitter.onNext(response);
		emitter.onCompleted();
	}

	private static void deleteContact3(ContactDto contactDto, final Emitter emitter) {
		// The delete reply is taken as a ProfileResponse here, unlike the ApiResponse the other
		// contact calls receive.
		ApiClient.getProfileService().deleteContact(new ContactRequest(contactDto), AuthSession.getAccessToken())
				.enqueue(new ApiCallExecutor<>(response -> ProfileServiceImpl.handleConfirmContactResult(emitter, response), emitter::onError));
	}

	private static void handleConfirmContactResult(Emitter emitter, ProfileResponse response) {
		emitter.onNext(response);
		emitter.onCompleted();
	}

	private static void deleteAddress3(Address2 address, final Emitter emitter) {
		// Only the address id is sent. A null address throws NullPointerException inside the
		// lambda before any request is made.
		ApiClient.getProfileService().deleteAddress(address.getId(), AuthSession.getAccessToken())
				.enqueue(new ApiCallExecutor<>(response -> ProfileServiceImpl.handleDeleteAddressResult(emitter, response), emitter::onError));
	}

	private static void handleDeleteAddressResult(Emitter emitter, ApiResponse response) {
		emitter.onNext(response);
		emitter.onCompleted();
	}

    private static void updateAddress3(AddressDto address, final Emitter emitter) {
		ApiClient.getProfileService().updateAddress(address, AuthSession.getAccessToken())
				.enqueue(new ApiCallExecutor<>(response -> ProfileServiceImpl.handleUpdateAddressResult(emitter, response), emitter::onError));
	}

    private static void handleUpdateAddressResult(Emitter emitter, AddressResponse response) {
        // Emits the envelope's data rather than the envelope itself.
        emitter.onNext(response.data);
        emitter.onCompleted();
    }

    private static void setPushToken3(String pushToken, final Emitter emitter) {
		ApiClient.getProfileService().setPushToken(new PushTokenDto(pushToken), AuthSession.getAccessToken())
				.enqueue(new ApiCallExecutor<>(response -> ProfileServiceImpl.handleSetTokenResult(emitter, response), emitter::onError));
	}
	private static void handleSetTokenResult(Emitter emitter, ApiResponse response) {
		emitter.onNext(response);
		emitter.onCompleted();
	}

	private static Call getOrderById3(String orderId) {
		// orderId is passed as both the first and the third argument.
		return ApiClient.getOrderService().getOrderById(orderId, AuthSession.getAccessToken(), orderId);
	}

	private static Call getPoints3(String email) {
		return ApiClient.getProfileService().getPoints(email, AuthSession.getAccessToken());
	}

	private static void addAddress3(AddressDto addressDto, final Emitter emitter) {
		ApiClient.getProfileService().addAddress(addressDto, AuthSession.getAccessToken())
				.enqueue(new ApiCallExecutor<>(response -> ProfileServiceImpl.handleAddAddressResult(emitter, response), emitter::onError));
	}


	private static void handleAddAddressResult(Emitter emitter, AddressResponse response) {
        emitter.onNext(response.data);
        emitter.onCompleted();
    }

	private static Call getProfile2() {
		return ApiClient.getProfileService().getProfile(AuthSession.getAccessToken());
	}

	private static Call getHistory3(Integer pageNo, Integer pageSize) {
        // Null page values go into the request unchanged.
		return ApiClient.getProfileService().getHistory(pageNo, pageSize, AuthSession.getAccessToken());
	}

    private static Call uploadAvatar3(File avatar) {
		// The body is always labelled image/jpg, whatever the file's actual format.
		RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), avatar);
		// The multipart field is always named "file", and the part's filename is the local file's
		// name.
		MultipartBody.Part body = MultipartBody.Part.createFormData(FILE_PART_NAME, avatar.getName(), requestFile);
		return ApiClient.getProfileService().uploadAvatar(body, AuthSession.getAccessToken());
	}

}
